/*
 * Animated map objects whose behaviour is chosen by key. trap_men is a door: it fades in, and once
 * it is fully opaque and overlaps the player it saves the stage, then either starts a story dialog
 * or moves to the next stage or boss map. trap_jinbi is a coin: a touch by the player or the
 * companion sprite starts a pickup animation, and when that ends it awards gold and saves it. Any
 * other key just loops its animation.
 */
package game.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

import game.common.DrawUtil;
import game.common.SoundIds;
import jjx.game.base.AnimatedSprite;
import app.game.main.act.result.GameScene;
import app.game.main.act.result.Missile;
import app.game.main.act.result.StoryDialog;

public final class TrapSprite extends AnimatedSprite
{

	public TrapSprite(String name, ArrayList animData, GameScene game)
	{
		super(name, animData, game);
		this.game = game;
		super.setState(0);
	}


	@Override
	public final void draw(Canvas canvas, Paint paint)
	{
		super.draw(canvas, paint);
	}


	@Override
	public final void setState(int state)
	{
		super.setState(state);
	}


	@Override
	public final void update()
	{
		if (isVisible()) {

			if (getKey().equals("trap_men")) {
				advanceFrame(0, true);
				// Alpha rises by 10 per update, and the door triggers only when getAlpha() reads
				// exactly 255.
				setAlpha(getAlpha() + 10);
				if (getAlpha() == 255 && getBounds().intersect(game.playerSprite.getBounds())) {

					game.renderer.saveStage();
					
					// Stages 2, 5, 8, 11 and 14 map to stories 1, 6, 9, 12 and 16. Stage 17 keeps
					// whatever nextStory already holds, and any other stage uses 0.
					if (game.stageIndex == 2) {
						StoryDialog.nextStory = 1;
					} else if (game.stageIndex == 5) {
						StoryDialog.nextStory = 6;
					} else if (game.stageIndex == 8) {
						StoryDialog.nextStory = 9;
					} else if (game.stageIndex == 11) {
						StoryDialog.nextStory = 12;
					} else if (game.stageIndex == 14) {
						StoryDialog.nextStory = 16;
					} else if (game.stageIndex != 17) {
						StoryDialog.nextStory = 0;
					}
					boolean dialogStarted = false;
					// An unseen story takes priority: the dialog starts, and the level switch is
					// skipped for this update.
					if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
						
						dialogStarted = true;
						game.dialogSprite = new StoryDialog(game);
						game.spriteLayer.add(game.dialogSprite);
						game.dialogSprite.showStory(StoryDialog.nextStory);
					}
					if (!dialogStarted && !game.shopLayer.isVisible()) {
						game.sceneLayer.remove(this);
						game.sceneLayer.remove(game.playerSprite);
						game.pendingMapName = null;
						// Stages 0, 3, 6, 9 and 12 advance by 3 with no pending map. Boss stages
						// 2, 5, 8, 11, 14, 17 and 15 keep their index and name a boss map for
						// enterLevel to load. Any other stage index is left unchanged.
						switch (game.stageIndex) {
							case 0:
								game.stageIndex = 3;
								break;
							case 3:
								game.stageIndex = 6;
								break;
							case 6:
								game.stageIndex = 9;
								break;
							case 9:
								game.stageIndex = 12;
								break;
							case 12:
								game.stageIndex = 15;
								break;
							case 2:
								game.pendingMapName = "map_boss_0";
								break;
							case 5:
								game.pendingMapName = "map_boss_1";
								break;
							case 8:
								game.pendingMapName = "map_boss_2";
								break;
							case 11:
								game.pendingMapName = "map_boss_3";
								break;
							case 14:
								game.pendingMapName = "map_boss_4";
								break;
							case 17:
								game.pendingMapName = "map_boss_5";
								break;
							case 15:
								game.pendingMapName = "map_boss_gut";
								break;
						}
						game.enterLevel();
					}
				}
			} else if (getKey().equals("trap_jinbi")) {
				switch (state) {
					case 0:
						advanceFrame(0, true);
						if (game.playerSprite.getBounds().intersect(getBounds())
								|| this.getBounds().intersect(game.jinglingSprite.getBounds())) {
							super.setState(1);
							game.itemList.remove(this);
							game.soundManager.play(SoundIds.COIN);
						}
						// An uncollected coin starts fading by 1 alpha per update once
						// stateElapsed(1) reports true, and it is removed when alpha drops below
						// 10.
						if (stateElapsed(1)) {
							setAlpha(getAlpha() - 1);
							if (getAlpha() < 10) {
								game.itemList.remove(this);
								game.sceneLayer.remove(this);
							}
						}
						break;
					case 1:
						if (advanceFrame(1, false)) {
							game.sceneLayer.remove(this);
							
							int count;
							if (game.timeoutEnabled) {
								// The reward is randInt(6, 15) times stageIndex + 1, multiplied by
								// a further 5 when the timeout is enabled. For example, a roll of
								// 10 at stage 2 gives 30, or 150 with the timeout.
								count = DrawUtil.randInt(6, 15) * 5
										* (game.stageIndex + 1);
							} else {
								count = DrawUtil.randInt(6, 15) * (game.stageIndex + 1);
							}
							game.goldCollected += count;
							// A floating addGold sprite shows the amount, starting one coin height
							// above the coin.
							Missile missile = new Missile(game, count);
							missile.posX = posX;
							missile.posY = posY - getHeight();
							missile.setAnimation("addGold");
							game.spriteLayer.add(missile);
							// The amount is added both to the run total and to the packet's gold
							// before saving.
							game.packetLayer.gold += count;
							game.renderer.saveGold();
						}
						break;
				}
			} else {
				advanceFrame(0, true);
			}
		}
	}


	@Override
	public final Rect getBounds()
	{
		// Converted through toScreen, and a new Rect is built on every call. That matters because
		// Rect.intersect, used on these bounds in update(), shrinks the rectangle it is called on.
		return toScreen(new Rect((int) (posX - getWidth() / 2),
				(int) (posY - getHeight() / 2), (int) (posX + getWidth() / 2),
				(int) (posY) + getHeight() / 2));
	}

}
