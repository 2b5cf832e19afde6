/*
 * Pause menu panel drawn against the right edge of the screen. Showing it loads the background
 * image into the shared GameBitmaps slot and rebuilds five buttons stacked on it; hiding it
 * recycles that image. While visible it draws the buttons with text labels, forwards every touch
 * phase to all five buttons, and updates them each frame. GameActivity's back-key handling shows
 * and hides it through setVisible.
 */
package app.game.main.act.result;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import jjx.game.base.LevelLoader;
import jjx.game.images.GameBitmaps;
import game.enemy.GameButton;
import game.common.DrawUtil;
import game.common.BaseSprite;
import game.common.TextStyle;
import game.event.ClickListener;
import game.event.Touchable;
import java.io.InputStream;

public final class SystemMenu extends BaseSprite implements ClickListener {
	private float menuX;
	private float menuY;
	private float menuWidth;
	private float menuHeight;
	private GameScene gameView;
	/**
	 * Gates drawing, touch forwarding and updates; draw and the touch methods use the buttons
	 * without null checks, so they rely on setVisible(true) having built them.
	 */
	private boolean visible;
	private GameButton shopButton;
	private GameButton packButton;
	private GameButton settingsButton;
	private GameButton returnMapButton;
	private GameButton continueButton;
	/**
	 * Label order matches the buttons' vertical order: continue, shop, pack, settings, return to
	 * map.
	 */
	private static final String[] menuItems = new String[] { "返回游戏", "游戏商店",
			"游戏包裹", "游戏设置", "返回地图" };

	public SystemMenu(GameScene gameView) {
		this.gameView = gameView;
		visible = false;
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		if (visible) {
			canvas.drawBitmap(GameBitmaps.systemMenuBackground, menuX, menuY, paint);
			continueButton.render(canvas, paint);
			returnMapButton.render(canvas, paint);
			shopButton.render(canvas, paint);
			packButton.render(canvas, paint);
			settingsButton.render(canvas, paint);
			TextStyle textStyle = new TextStyle(28);
			// Labels share the buttons' 85 px spacing but start 110 px below the panel top,
			// against 100 px for the first button, and sit 100 px in from the panel's left edge.
			for (int i = 0; i < menuItems.length; i++) {
				DrawUtil.drawStrokedText(canvas, menuItems[i], (int) menuX + 100,
						(int) menuY + 110 + i * 85, Color.WHITE, Color.BLACK,
						textStyle.paint);
			}
		}
	}

	@Override
	public final void onClick(Touchable event) {
	}

	public final void setVisible(boolean visible) {
		// Set before loading, so the flag is already true while the image and buttons are being
		// built.
		this.visible = visible;
		if (visible) {
			try (InputStream in = gameView.getContext().getAssets().open("xitongcaidandf001.png")) {
				// Reloaded on every show because hiding recycles this bitmap.
				GameBitmaps.systemMenuBackground = BitmapFactory.decodeStream(in);
				menuWidth = GameBitmaps.systemMenuBackground.getWidth();
				menuHeight = GameBitmaps.systemMenuBackground.getHeight();
				// Right-aligned and vertically centered; e.g. a screen height of 480 and an image
				// height of 400 give menuY 40.
				menuX = gameView.screenWidth - menuWidth;
				menuY = (gameView.screenHeight - menuHeight) / 2;
				// Every show creates new buttons, each reading the button_level_select sheet data
				// again; all sit at the panel's horizontal middle, at menuY plus 100, 185, 270,
				// 355 and 440.
				continueButton = new GameButton("button_level_select",
						LevelLoader.readSheetData(gameView.getContext(),
								"button_level_select"), gameView);
				continueButton.setAnimation("button_restgame");
				continueButton.setSize(160, 49);
				continueButton
						.setPosition(
								menuX + menuWidth / 2,
								menuY + 100);
				shopButton = new GameButton("button_level_select",
						LevelLoader.readSheetData(gameView.getContext(),
								"button_level_select"), gameView);
				shopButton.setAnimation("button_shangdian");
				shopButton.setSize(160, 49);
				shopButton
						.setPosition(
								menuX + menuWidth / 2,
								menuY + 100 + 85);
				packButton = new GameButton("button_level_select",
						LevelLoader.readSheetData(gameView.getContext(),
								"button_level_select"), gameView);
				packButton.setAnimation("button_baoguo");
				packButton.setSize(160, 49);
				packButton
						.setPosition(
								menuX + menuWidth / 2,
								menuY + 100 + 170);
				settingsButton = new GameButton("button_level_select",
						LevelLoader.readSheetData(gameView.getContext(),
								"button_level_select"), gameView);
				settingsButton.setAnimation("button_gameset");
				settingsButton.setSize(160, 49);
				settingsButton
						.setPosition(
								menuX + menuWidth / 2,
								menuY + 100 + 255);
				returnMapButton = new GameButton("button_level_select",
						LevelLoader.readSheetData(gameView.getContext(),
								"button_level_select"), gameView);
				returnMapButton.setAnimation("button_returnmap");
				returnMapButton.setSize(160, 49);
				returnMapButton
						.setPosition(
								menuX + menuWidth / 2,
								menuY + 100 + 340);
			} catch (Exception e) {
				// On failure the exception is printed and visible stays true.
				e.printStackTrace();
			}
		} else {
			// Hiding releases only the image; the buttons are kept until the next show replaces
			// them.
			if (GameBitmaps.systemMenuBackground != null) {
				GameBitmaps.systemMenuBackground.recycle();
				GameBitmaps.systemMenuBackground = null;
			}
		}
	}

	@Override
	public final boolean onTouchDown(float x, float y) {
		if (visible) {
			continueButton.onTouchDown(x, y);
			returnMapButton.onTouchDown(x, y);
			shopButton.onTouchDown(x, y);
			packButton.onTouchDown(x, y);
			settingsButton.onTouchDown(x, y);
		}
		// Always returns false, so touches are forwarded to the buttons but never reported as
		// consumed.
		return false;
	}

	@Override
	public final boolean onTouchMove(float x, float y) {
		if (visible) {
			continueButton.onTouchMove(x, y);
			returnMapButton.onTouchMove(x, y);
			shopButton.onTouchMove(x, y);
			packButton.onTouchMove(x, y);
			settingsButton.onTouchMove(x, y);
		}
		return false;
	}

	@Override
	public final boolean onTouchUp(float x, float y) {
		if (visible) {
			continueButton.onTouchUp(x, y);
			returnMapButton.onTouchUp(x, y);
			shopButton.onTouchUp(x, y);
			packButton.onTouchUp(x, y);
			settingsButton.onTouchUp(x, y);
		}
		return false;
	}

	@Override
	public final void update() {
		// Unlike draw and the touch methods, updates null-check each button.
		if (visible) {
			if (continueButton != null) {
				continueButton.update();
			}
			if (returnMapButton != null) {
				returnMapButton.update();
			}
			if (shopButton != null) {
				shopButton.update();
			}
			if (packButton != null) {
				packButton.update();
			}
			if (settingsButton != null) {
				settingsButton.update();
			}
		}
	}

	public final boolean isVisible() {
		return visible;
	}
}
