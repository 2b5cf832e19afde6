/*
 * Hosts the game by building the shared GameScene as the full-screen content view and starting the
 * payment and ad SDKs. A wake lock keeps the screen on while the activity is in front. Back
 * presses are serialized with the game thread by locking the scene, then dispatched on the scene's
 * state to close open panels in a fixed order or to ask for confirmation. Payment callbacks read
 * the scene's pendingState to decide what a successful purchase grants, and persist it through the
 * scene's renderer.
 */
package app.game.main.act.result;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.mappn.sdk.pay.GfanPay;
import com.mappn.sdk.pay.GfanPayCallback;
import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.User;

import game.common.DrawUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class GameActivity extends Activity implements GfanPayCallback {
	/**
	 * Static so the payment callback and other code reach the one scene; onCreate assigns a new
	 * scene each time the activity is created.
	 */
	public static GameScene gameView;
	public PowerManager.WakeLock wakeLock;

	/**
	 * Runs the ps command and scans its output for the first line containing this app's package
	 * name; when no line matches it returns early, and read errors are only printed.
	 */
	public static void findPackageProcess(Context context) {

		String packageName = context.getPackageName();
		try {
			Process process = Runtime.getRuntime().exec("ps");
			BufferedReader in = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String line = null;
			while ((line = in.readLine()) != null) {

				if (line.contains(packageName)) {
					break;
				}
			}
			in.close();
			if (line == null) {
				return;
			}
			StringTokenizer st = new StringTokenizer(line);
			int n = 0;
			// Counts up to the second column without reading it
			while (st.hasMoreTokens()) {
				n++;
				if (n == 2) {
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (gameView != null) {
			gameView.updateScale();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		gameView = new GameScene(this);
		setContentView(gameView);
		PowerManager pm;
		// Obtain a WakeLock to keep the screen on
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
		// Held while the game is in front: released on pause, taken again on resume.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();
		// Initialize GfanPay
		GfanPay.getInstance(this.getApplicationContext()).init();
		// Start the brariria ad SDK
		com.brariria.adsdk.a_2.a(this).a();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wakeLock != null) {
			wakeLock.release();
		}
		// Stop the brariria ad SDK
		com.brariria.adsdk.a_2.a(this).c();
	}

	@Override
	public void onError(User user) {
		DrawUtil.showMessage("支付失败");
	}

	/**
	 * The game thread draws the panels that the back key opens and closes, so a key, like a touch,
	 * is handled between two frames.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		synchronized (gameView) {
			return handleKey(keyCode, event);
		}
	}

	/**
	 * Returns true only when a confirmation dialog is shown; every other path returns false.
	 * States 5, 6, 7, -2 and 4 go straight to state -1. State 3 first hides a visible map layer,
	 * otherwise it goes to state -1. State 2 does nothing.
	 */
	private boolean handleKey(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (gameView.state == 2) {
				handled = false;
			} else if (gameView.state != 5 && gameView.state != 6
					&& gameView.state != 7 && gameView.state != -2
					&& gameView.state != 4) {
				String confirmString = "是否退出?";
				if (gameView.state == 3) {
					if (gameView.mapLayer.isVisible()) {
						gameView.mapLayer.setup(false, 0);
						handled = false;
					} else {
						gameView.setState(-1);
						handled = false;
					}
				} else {
					// In state 1 each press undoes one layer, checked in this order: an active
					// dialog blocks the key; then a visible status layer closes and the scene
					// unpauses; then a hidden menu opens and pauses the scene; then an open menu
					// with no sub-panel closes; otherwise the shop, pack or settings panel closes,
					// shop first.
					if (gameView.state == 1) {
						if (gameView.dialogSprite != null
								&& gameView.dialogSprite.isActive()) {
							return false;
						}
						if (gameView.statusLayer.isVisible()) {
							gameView.statusLayer.setVisible(false);
							gameView.sceneLayer.setPaused(false);
							return false;
						}
						// Back opens the system menu first
						if (!gameView.menuLayer.isVisible()) {
							if (gameView.dialogSprite == null
									|| !gameView.dialogSprite.isActive()) {
								gameView.menuLayer.setVisible(true);
								gameView.sceneLayer.setPaused(true);
							}
							return false;
						}
						if (!gameView.shopLayer.isVisible()
								&& !gameView.packetLayer.isVisible()
								&& !gameView.settingsPanel.isVisible()) {
							gameView.menuLayer.setVisible(false);
							gameView.sceneLayer.setPaused(false);
							return false;
						}
						if (gameView.shopLayer.isVisible()) {
							gameView.shopLayer.setVisible(false);
							return false;
						}
						if (gameView.packetLayer.isVisible()) {
							gameView.packetLayer.setVisible(false);
							return false;
						}
						if (gameView.settingsPanel.isVisible()) {
							gameView.settingsPanel.setVisible(false);
							return false;
						}
						confirmString = "是否返回世界地图?";
					} else if (gameView.state == -1) {
						confirmString = "是否退出游戏";
					}
					// Built on GameScene.activity with exit and cancel listeners bound to this
					// activity; the prompt keeps the general exit text unless state -1 replaced
					// it.
					new AlertDialog.Builder(GameScene.activity).setTitle("提示")
							.setMessage(confirmString)
							.setPositiveButton("确定", new ExitDialogListener(this))
							.setNegativeButton("取消", new CancelDialogListener(this))
							.create().show();
					handled = true;
				}
			} else {
				gameView.setState(-1);
				handled = false;
			}
		} else {
			// Keys other than back go to the default Activity handling.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The lock is not reference-counted, so this single release drops it however many times
		// onResume acquired it.
		wakeLock.release();
		if (gameView != null) {
			gameView.onHide();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		if (gameView != null) {
			gameView.onShow();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 支付成功时回调 0：开通游戏 1:10w金币 2:45w金币 3:80w金币
	 * */
	@Override
	public void onSuccess(User user, Order order) {
		String message = "";
		// pendingState is set by the scene before the purchase starts; the cases follow the
		// mapping in the Javadoc above.
		switch (gameView.pendingState) {

		case 0:
			// Unlocking disables the scene's timeout, moves to state 1 and records the unlock as
			// stageVisited[29] before saving the unlock flags.
			gameView.timeoutEnabled = false;
			gameView.setState(1);
			StoryDialog.stageVisited[29] = true;
			gameView.renderer.saveUnlocks();
			message = "支付成功游戏已开通!!";
			break;
		case 1:
			// Each gold pack adds to packetLayer.gold and saves it right away through the
			// renderer.
			gameView.packetLayer.gold += 100000;
			gameView.renderer.saveGold();
			message = "支付成功获得" + 100000 + "金币";
			break;
		case 2:
			message = "支付成功获得" + 450000 + "金币";
			gameView.packetLayer.gold += 450000;
			gameView.renderer.saveGold();
			break;
		case 3:
			message = "支付成功获得" + 800000 + "金币";
			gameView.packetLayer.gold += 800000;
			gameView.renderer.saveGold();
			break;
		default:
			break;
		}
		DrawUtil.showMessage(message);
	}
}
