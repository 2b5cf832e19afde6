/*
 * Shows the end-of-level victory panel and settles the level's rewards. The constructor hides the
 * scene's HUD layers and parks the skill and fire buttons off-screen. It then grades the run by
 * elapsed time, rolls coin and point rewards scaled by stage number, unlocks follow-on stages and
 * writes every stage's progress to SharedPreferences. Each update drives a pop-in scale animation,
 * and draw paints the badge, time, rewards, stars and kill count at fixed offsets from the panel's
 * position. A tap is acted on only once the scale has settled at exactly 1.0; it then releases the
 * panel and sets the scene to state 3.
 */
package app.game.main.act.result;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import game.common.DrawUtil;
import game.common.ImageSprite;
import game.common.TextStyle;
import jjx.game.images.GameBitmaps;
import game.enemy.EffectSprite;
import game.enemy.GameButton;

final public class LevelWinScreen extends ImageSprite {
	/**
	 * Always 5 - grade, so it ranges from 5 for the fastest band down to 1 for the slowest.
	 */
	public int stars;
	public int grade;// 评级
	public GameButton continueButton;
	public GameButton exitButton;
	private boolean growing;
	private boolean shrinking;
	private boolean fadeOutPending;
	private Bitmap badgeBitmap;
	public int coinReward;
	public int pointReward;
	/**
	 * Static, so every instance shares one blink counter; draw keeps it cycling through 0 to 7.
	 */
	public static int frameTick = 0;

	public LevelWinScreen(GameScene game, String key, Bitmap bitmap) {
		super(game, key, bitmap);
		game.shopLayer.setVisible(false);
		game.spriteLayer.setVisible(false);
		game.settingsPanel.setVisible(false);
		game.packetLayer.setVisible(false);
		game.menuLayer.setVisible(false);
		game.statusLayer.setVisible(false);
		// Adding 500 to the screen size puts these buttons beyond the visible area instead of
		// hiding them.
		game.skillButtons[0].setPosition(game.screenWidth + 500,game.screenHeight + 500);
		game.skillButtons[1].setPosition(game.screenWidth + 500,game.screenHeight + 500);
		game.skillButtons[2].setPosition(game.screenWidth + 500,game.screenHeight + 500);
		game.skillButtons[3].setPosition(game.screenWidth + 500,game.screenHeight + 500);
		game.fireButton.setVisible(false);
		game.fireButton.setPosition(game.screenWidth + 500,
				game.screenHeight + 500);
		// The panel starts at half size; update grows it from here.
		this.setScaleX(0.5f);
		this.setScaleY(0.5f);
		this.growing = true;
		this.shrinking = false;
		// Elapsed milliseconds are kept on the scene so draw can show them later as minutes and
		// seconds.
		game.exitCounter = System.currentTimeMillis() - game.sceneStartTime;
		// Whole seconds since the scene started pick the band: up to 120 s gives 0, up to 240
		// gives 1, up to 360 gives 2, up to 600 gives 3, and anything longer gives 4. For example,
		// 200 s gives grade 1 and 4 stars.
		int elapsed = (int) (game.exitCounter / 1000L);
		if (elapsed > 600) {
			grade = 4;
			badgeBitmap = GameBitmaps.rankD;
		}
		if (elapsed <= 600 && elapsed > 360) {
			grade = 3;
			badgeBitmap = GameBitmaps.rankC;
		}
		if (elapsed <= 360 && elapsed > 240) {
			grade = 2;
			badgeBitmap = GameBitmaps.rankB;
		}
		if (elapsed <= 240 && elapsed > 120) {
			grade = 1;
			badgeBitmap = GameBitmaps.rankA;
		}
		if (elapsed <= 120) {
			grade = 0;
			badgeBitmap = GameBitmaps.rankS;
		}
		// Progress entries hold stars per stage; the unlock code below treats a negative entry as
		// locked and 0 as open with no stars.
		GameData.levelProgress[game.stageIndex] = (5 - grade);
		stars = (5 - grade);
		// Stats and progress are loaded here and saved only after the rewards below have been
		// added.
		game.renderer.loadStats();
		game.renderer.loadProgress();
		// Each reward is (stageIndex + 1) times a random roll in the band's range; for example,
		// stage index 2 at grade 0 with a roll of 500 gives 1500 coins.
		switch (grade) {
		case 0:
			coinReward = ((scene.stageIndex + 1) * DrawUtil.randInt(
					400, 600));
			break;
		case 1:
			coinReward = ((scene.stageIndex + 1) * DrawUtil.randInt(
					300, 800));
			break;
		case 2:
			coinReward = ((scene.stageIndex + 1) * DrawUtil.randInt(
					200, 500));
			break;
		case 3:
			coinReward = ((scene.stageIndex + 1) * DrawUtil.randInt(
					100, 300));
			break;
		case 4:
			coinReward = ((scene.stageIndex + 1) * DrawUtil.randInt(
					80, 100));
			break;
		}
		switch (grade) {
		case 0:
			pointReward = ((scene.stageIndex + 1) * DrawUtil.randInt(
					500, 1500));
			break;
		case 1:
			pointReward = ((scene.stageIndex + 1) * DrawUtil.randInt(
					300, 800));
			break;
		case 2:
			pointReward = ((scene.stageIndex + 1) * DrawUtil.randInt(
					200, 500));
			break;
		case 3:
			pointReward = ((scene.stageIndex + 1) * DrawUtil.randInt(
					100, 300));
			break;
		case 4:
			pointReward = ((scene.stageIndex + 1) * DrawUtil.randInt(
					80, 200));
			break;
		}
		InventoryPanel.gold += coinReward;
		game.playerSprite.gainExp(game.playerSprite.exp + pointReward);
	
		game.renderer.saveStats();
		game.renderer.saveProgress();
		int slot;
		// Stage unlocking runs only when the scene's timeout flag is off.
		if (!game.timeoutEnabled) {
			GameData.levelProgress[game.stageIndex] = (5 - grade);
			// unlock next stage
			if (game.stageIndex + 1 < GameData.levelProgress.length - 1) {
				if (GameData.levelProgress[game.stageIndex + 1] < 0)
				{
					GameData.levelProgress[game.stageIndex + 1] = 0;					
				}	
			}
			// Clearing stage index 2 also opens slot 18, and stage index 5 opens slot 19, apart
			// from the sequential unlock.
			if (game.stageIndex == 2)
			{
				if(GameData.levelProgress[18] < 0)
				{
					GameData.levelProgress[18] = 0;					
				}	
			}
			if (game.stageIndex == 5)
			{				
				if(GameData.levelProgress[19] < 0)
				{
					GameData.levelProgress[19] = 0;					
				}	
			}			
		}
		// Each slot gets its own preferences file and key; slot 3, for example, goes to file
		// "level3" under key "3", committed one at a time.
		for (slot = 0; slot < GameData.levelProgress.length; slot++) {
			SharedPreferences.Editor editor = GameScene.activity
					.getSharedPreferences("level" + slot, 0).edit();
			System.out.println(" write Const.boxKeyOpen[" + slot + "]"
					+ GameData.levelProgress[slot]);
			editor.putInt("" + slot, GameData.levelProgress[slot]);
			editor.commit();
		}
		continueButton = new GameButton("button_continue",
				GameData.spriteCache.get(GameData.indexOfScene("button_continue")), game);
		continueButton.setSize(300, 300);
		// This places the button 59 and 58 pixels in from the bottom-right corner.
		continueButton.setPosition(game.screenWidth - 59.0f,
				game.screenHeight - 58.0f);
		game.rootLayer.add(this);
		game.rootLayer.add(continueButton);
		game.rootLayer.add(exitButton);

	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		canvas.drawBitmap(badgeBitmap, posX + 560.0f, posY + 90.0f, paint);
		StringBuilder stringbuilder = new StringBuilder();
		String s = DrawUtil.formatMinutes(scene.exitCounter);
		stringbuilder = stringbuilder.append(s).append(":");
		s = DrawUtil.formatSeconds(scene.exitCounter);
		stringbuilder = stringbuilder.append(s);
		TextStyle textStyle = new TextStyle(28);
		// White text with a black outline.
		DrawUtil.drawStrokedText(canvas, stringbuilder.toString(), (int) posX + 383, (int) posY + 145,
				Color.WHITE, Color.BLACK, textStyle.paint);

		DrawUtil.drawStrokedText(canvas, "" + InventoryPanel.gold, (int) posX + 424, (int) posY + 307,
				Color.WHITE, Color.BLACK, textStyle.paint);

		DrawUtil.drawStrokedText(canvas, "" + coinReward, (int) posX + 511,
				(int) posY + 227, Color.WHITE, Color.BLACK, textStyle.paint);
		DrawUtil.drawStrokedText(canvas, "" + pointReward, (int) posX + 356,
				(int) posY + 227, Color.WHITE, Color.BLACK, textStyle.paint);
		TextStyle largeStyle = new TextStyle(35);
		// The star count and kill count share the baseline posY + 387.
		DrawUtil.drawStrokedText(canvas, "" + stars, (int) posX + 302, (int) posY
				+ 375 + 17 - 5, Color.WHITE, Color.BLACK, largeStyle.paint);
		DrawUtil.drawStrokedText(canvas,"" + scene.playerSprite.killCount, (int) posX + 618,
				(int) posY + 375 + 17 - 5, Color.WHITE, Color.BLACK,
				largeStyle.paint);

		// blink the hint: visible for 4 of every 8 frames
		frameTick++;
		frameTick = frameTick % 8;
		if (frameTick < 4) {
		// The hint is centred horizontally by subtracting its measured width from the screen width
		// and halving the result.
		DrawUtil.drawStrokedText(canvas, "点击按钮继续游戏", ((int)scene.screenWidth - largeStyle.measureText("点击按钮继续游戏")) / 2f, (int)scene.screenHeight - 40, Color.WHITE, Color.BLACK, largeStyle.paint);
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
	public final boolean onTap(float x, float y) {
		// Exact float equality works because update snaps the scale to exactly 1.0f when the
		// bounce ends.
		if (getScaleX() == 1.0f) {
			release();
			scene.setState(3);
		}
		return false;
	}

	@Override
	public final void update() {
		// From 0.5, growing gives 0.8, 1.1, 1.4, then 1.7, which is clamped to 1.5; shrinking then
		// gives 1.0, then 0.5, which snaps to 1.0.
		if (growing) {
			setScaleX(getScaleX() + 0.3f);
			if (getScaleX() > 1.5f) {
				setScaleX(1.5f);
				growing = false;
				shrinking = true;
				// This runs once, at the peak of the pop, because growing is cleared just above.
				scene.shake(7, 10, 1);
				EffectSprite effect = new EffectSprite(
						"effect_yinhua", GameData.spriteCache
								.get(GameData.indexOfScene("effect_yinhua")),
						scene);
				effect.setAnimation("effect_yinhua");
				// The effect is placed 20 pixels left of the panel's top centre, shifted by the
				// camera offsets.
				effect.setPosition(
						posX + getWidth() / 2.0f - 20.0f
								+ scene.cameraX,
						posY + scene.cameraY);
				scene.rootLayer.add(effect);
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
		// The Y scale stays 0.1 above the X scale, so the resting panel is drawn at 1.0 by 1.1.
		setScaleY(getScaleX() + 0.1F);
		// The centre is reset every frame so the changing scale grows around the panel's middle.
		setCenter(new PointF(posX + getWidth() / 2.0f, posY + getHeight() / 2.0f));
	}

	@Override
	public final boolean onTouchDown(float x, float y) {
		return false;
	}

	@Override
	public final boolean onTouchUp(float x, float y) {
		// Full opacity is restored on touch-up only if a fade-out was flagged and the pop-in has
		// finished.
		if (fadeOutPending && getScaleX() == 1.0f) {
			setAlpha(255);
			fadeOutPending = false;
		}
		return false;
	}
}
