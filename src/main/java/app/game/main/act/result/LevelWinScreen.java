package app.game.main.act.result;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import game.common.GameUtils;
import game.common.RecordManager;
import game.common.Sprite;
import game.common.TextStyle;
import jjx.game.images.GameBitmaps;
import game.enemy.EffectSprite;
import game.enemy.GameButton;

import java.util.ArrayList;

final public class LevelWinScreen extends Sprite {
	public int remainingStars;
	public int difficulty;// 难度
	public GameButton continueButton;
	public GameButton exitButton;
	private boolean growing;
	private boolean shrinking;
	private boolean fadeOutPending;
	private Bitmap badgeBitmap;
	public int coinReward;
	public int pointReward;
	public static int frameTick = 0;

	public LevelWinScreen(GameScene game, String key, Bitmap bitmap) {
		super(game, key, bitmap);
		game.shopLayer.setVisible(false);
		game.spriteLayer.setVisible(false);
		game.hudLayer.setVisible(false);
		game.packetLayer.setVisible(false);
		game.menuLayer.setVisible(false);
		game.statusLayer.setVisible(false);
		// Off-screen positions keep these buttons out of view and out of reach of taps while the
		// result shows.
		game.skillButtons[0].setPosition(game.screenWidth + 500,game.screenHeight + 500);
		game.skillButtons[1].setPosition(game.screenWidth + 500,game.screenHeight + 500);
		game.skillButtons[2].setPosition(game.screenWidth + 500,game.screenHeight + 500);
		game.skillButtons[3].setPosition(game.screenWidth + 500,game.screenHeight + 500);
		game.fireButton.setVisible(false);
		game.fireButton.setPosition(game.screenWidth + 500,
				game.screenHeight + 500);
		this.setScaleX(0.5f);
		this.setScaleY(0.5f);
		this.growing = true;
		this.shrinking = false;
		long milisecond = System.currentTimeMillis();
		game.exitCounter = milisecond - game.sceneStartTime;
		// Whole seconds since the scene started pick the band: up to 120 s gives 0, up to 240
		// gives 1, up to 360 gives 2, up to 600 gives 3, and anything longer gives 4. For example,
		// 200 s gives difficulty 1 and 4 stars.
		int elapsed = (int) (game.exitCounter / 1000L);
		if (elapsed > 600) {
			difficulty = 4;
			badgeBitmap = GameBitmaps.resultBadge4;
		}
		if (elapsed <= 600 && elapsed > 360) {
			difficulty = 3;
			badgeBitmap = GameBitmaps.resultBadge3;
		}
		if (elapsed <= 360 && elapsed > 240) {
			difficulty = 2;
			badgeBitmap = GameBitmaps.resultBadge2;
		}
		if (elapsed <= 240 && elapsed > 120) {
			difficulty = 1;
			badgeBitmap = GameBitmaps.resultBadge1;
		}
		if (elapsed <= 120) {
			difficulty = 0;
			badgeBitmap = GameBitmaps.resultBadge0;
		}
		LevelStore.stageStars[game.stageIndex] = (5 - difficulty);
		remainingStars = (5 - difficulty);
		// Stats are loaded before the rewards are added, so the increments apply to the stored
		// totals; both are saved again below.
		game.renderer.loadStats();
		game.renderer.loadProgress();
		switch (difficulty) {
		case 0:
			// The reward is (stageIndex + 1) times a random value from the band's range. For
			// example, with stageIndex 2 and a roll of 500 it is 1500.
			coinReward = ((scene.stageIndex + 1) * GameUtils.randomInt(
					400, 600));
			break;
		case 1:
			coinReward = ((scene.stageIndex + 1) * GameUtils.randomInt(
					300, 800));
			break;
		case 2:
			coinReward = ((scene.stageIndex + 1) * GameUtils.randomInt(
					200, 500));
			break;
		case 3:
			coinReward = ((scene.stageIndex + 1) * GameUtils.randomInt(
					100, 300));
			break;
		case 4:
			coinReward = ((scene.stageIndex + 1) * GameUtils.randomInt(
					80, 100));
			break;
		}
		int coinIncrement = coinReward;
		switch (difficulty) {
		case 0:
			pointReward = ((scene.stageIndex + 1) * GameUtils.randomInt(
					500, 1500));
			break;
		case 1:
			pointReward = ((scene.stageIndex + 1) * GameUtils.randomInt(
					300, 800));
			break;
		case 2:
			pointReward = ((scene.stageIndex + 1) * GameUtils.randomInt(
					200, 500));
			break;
		case 3:
			pointReward = ((scene.stageIndex + 1) * GameUtils.randomInt(
					100, 300));
			break;
		case 4:
			pointReward = ((scene.stageIndex + 1) * GameUtils.randomInt(
					80, 200));
			break;
		}
		int pointIncrement = pointReward;
		PlayerStats.totalCoins += coinIncrement;
		game.wallet.setPoints(game.wallet.points + pointIncrement);
	
		game.renderer.saveStats();
		game.renderer.saveProgress();
		int numBoxes;
		if (!game.timeoutEnabled) {
			LevelStore.boxKeyOpen[game.stageIndex] = (5 - difficulty);
			// unlock next stage
			if (game.stageIndex + 1 < LevelStore.boxKeyOpen.length - 1) {
				// The next slot is only raised from a negative value to 0, so a slot that already
				// holds a score keeps it.
				if (LevelStore.boxKeyOpen[game.stageIndex + 1] < 0)
				{
					LevelStore.boxKeyOpen[game.stageIndex + 1] = 0;					
				}	
			}
			// Clearing stage index 2 also opens slot 18, and clearing index 5 opens slot 19.
			if (game.stageIndex == 2)
			{
				if(LevelStore.boxKeyOpen[18] < 0)
				{
					LevelStore.boxKeyOpen[18] = 0;					
				}	
			}
			if (game.stageIndex == 5)
			{				
				if(LevelStore.boxKeyOpen[19] < 0)
				{
					LevelStore.boxKeyOpen[19] = 0;					
				}	
			}			
		}
		// Every slot is rewritten, each in its own preferences file "level" + i under key i.
		// commit writes synchronously.
		for (numBoxes = 0; numBoxes < LevelStore.boxKeyOpen.length; numBoxes++) {
			SharedPreferences.Editor editor = GameScene.activity
					.getSharedPreferences("level" + numBoxes, 0).edit();
			System.out.println(" write Const.boxKeyOpen[" + numBoxes + "]"
					+ LevelStore.boxKeyOpen[numBoxes]);
			editor.putInt("" + numBoxes, LevelStore.boxKeyOpen[numBoxes]);
			editor.commit();
		}
		continueButton = new GameButton("button_continue",
				(ArrayList) LevelStore.animations.get(LevelStore
						.animationIndex("button_continue")), game);
		continueButton.setSize(300, 300);
		continueButton.setPosition(game.screenWidth - 59.0f,
				game.screenHeight - 58.0f);
		game.sprites.add(this);
		game.sprites.add(continueButton);
		game.sprites.add(exitButton);

	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		canvas.drawBitmap(badgeBitmap, x + 560.0f, y + 90.0f, paint);
		StringBuilder stringbuilder = new StringBuilder();
		String s = GameUtils.formatMinutes(scene.exitCounter);
		stringbuilder = stringbuilder.append(s).append(":");
		s = GameUtils.formatSeconds(scene.exitCounter);
		stringbuilder = stringbuilder.append(s);
		TextStyle levelStyle = new TextStyle(28);
		String TimeLabel = stringbuilder.toString();
		// -1 and -16777216 are opaque white text and an opaque black outline.
		GameUtils.drawOutlinedText(canvas, TimeLabel, (int) x + 383, (int) y + 145,
				-1, -16777216, levelStyle.paint);

		String CoinLabel = "" + scene.wallet.coins;
		GameUtils.drawOutlinedText(canvas, CoinLabel, (int) x + 424, (int) y + 307,
				-1, -16777216, levelStyle.paint);

		String RiceLabel = "" + coinReward;
		GameUtils.drawOutlinedText(canvas, RiceLabel, (int) x + 511,
				(int) y + 227, -1, -16777216, levelStyle.paint);
		String rankLabel = "" + pointReward;
		GameUtils.drawOutlinedText(canvas, rankLabel, (int) x + 356,
				(int) y + 227, -1, -16777216, levelStyle.paint);
		TextStyle puStyle = new TextStyle(35);
		String puLabel = "" + remainingStars;
		GameUtils.drawOutlinedText(canvas, puLabel, (int) x + 302, (int) y
				+ 375 + 17 - 5, -1, -16777216, puStyle.paint);
		String DiamondLabel = "" + RecordManager.getDiamonds();
		GameUtils.drawOutlinedText(canvas,DiamondLabel, (int) x + 618,
				(int) y + 375 + 17 - 5, -1, -16777216,
				puStyle.paint);

		// blink the hint: visible for 4 of every 8 frames
		frameTick++;
		// frameTick is static, so every instance shares the same blink phase.
		frameTick = frameTick % 8;
		if (frameTick < 4) {
			float X = (float) ((int)scene.screenWidth - puStyle.measureText("点击按钮继续游戏")) / 2f;
		GameUtils.drawOutlinedText(canvas, "点击按钮继续游戏", X, (int)scene.screenHeight - 40, -1, -16777216, puStyle.paint);
		}
	}

	@Override
	public final void release() {
		super.release();
		badgeBitmap.recycle();
		badgeBitmap = null;
		System.gc();
	}

	@Override
	public final boolean onTap(float tapped_x, float tapped_y) {
		// Taps are ignored until the grow-and-settle animation has finished at scale 1.0.
		if (getScaleX() == 1.0f) {
			release();
			scene.changeState(3);
		}
		return false;
	}

	@Override
	public final void update() {
		// From 0.5 the scale goes 0.8, 1.1, 1.4, 1.7, which is clamped to 1.5. It then drops to
		// exactly 1.0, is clamped there, and ends exactly at 1.0f, which the equality checks in
		// onTap and onTouchUp depend on.
		if (growing) {
			setScaleX(getScaleX() + 0.3f);
			if (getScaleX() > 1.5f) {
				setScaleX(1.5f);
				growing = false;
				shrinking = true;
				// This runs once, at the peak of the grow, because growing is cleared in the same
				// step.
				scene.triggerEffect(7, 10, 1);
				EffectSprite effect = new EffectSprite(
						"effect_yinhua", (ArrayList) LevelStore.animations
								.get(LevelStore.animationIndex("effect_yinhua")),
						scene);
				effect.setAnimation("effect_yinhua");
				effect.setPosition(
						x + getWidth() / 2.0f - 20.0f
								+ scene.cameraY,
						y + scene.cameraX);
				scene.sprites.add(effect);
				scene.comboCount = 1;
			}
		}
		if (shrinking) {
			setScaleX(getScaleX() - 0.5f);
			if (getScaleX() < 1.0f) {
				setScaleX(1.0f);
				shrinking = false;
			}
		}
		// The height is kept 0.1 above the width scale on every frame.
		setScaleY(getScaleX() + 0.1F);
		setPivot(new PointF(x + getWidth() / 2.0f, y + getHeight() / 2.0f));
	}

	@Override
	public final boolean onTouchDown(float x, float y) {
		return false;
	}

	@Override
	public final boolean onTouchUp(float x, float y) {
		if (fadeOutPending && getScaleX() == 1.0f) {
			setAlpha(255);
			fadeOutPending = false;
		}
		return false;
	}
}
