/*
 * Companion sprite that hovers near the player. It starts above the player's head and, every so
 * often, picks a fresh random point in a band over the player. Whenever the scene's item list is
 * non-empty, it dashes at much higher speed to the list's first entry instead. Each update moves
 * it in world coordinates, then places it on screen by subtracting the camera offset.
 */
package app.game.main.act.result;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import jjx.game.base.AnimatedSprite;
import game.enemy.TrapSprite;
import game.common.DrawUtil;

public final class ChasingSprite extends AnimatedSprite {
	public float targetX;
	public float targetY;

	public ChasingSprite(String sheetName, ArrayList animationStates,
			GameScene owner) {
		super(sheetName, animationStates, owner);
		setSpeed(5.0f);
		posX = owner.playerSprite.posX;
		// Spawns 100 px above the top of the player, taking that top as the player's posY minus
		// its bounds height.
		posY = owner.playerSprite.posY - owner.playerSprite.getBoundsH() - 100.0f;
	}

	@Override
	public final void draw(Canvas canvas, Paint style) {
		super.draw(canvas, style);
	}

	@Override
	public final void setFlip(int flip) {
		super.setFlip(flip);
		// Face the direction of travel
		if (getFlip() == 1) {
			setDirection(-1.0f);
		}
		// A flip value other than 0 or 1 leaves the direction as it was.
		if (getFlip() == 0) {
			setDirection(1.0f);
		}
	}

	@Override
	public final void update() {
		advanceFrame(0, true);
		// When stateElapsed(20) reports true, the target is redrawn within ±150 px of the player
		// horizontally and within the 100 px band just above the player's head; e.g. a player at
		// x=400 gives a target x in 250..550.
		if (stateElapsed(20)) {
			targetX = DrawUtil.randInt(
					(int) game.playerSprite.posX - 150,
					(int) game.playerSprite.posX + 150);
			targetY = DrawUtil.randInt(
					(int) (game.playerSprite.posY
							- game.playerSprite.getBoundsH() - 100.0f),
					(int) (game.playerSprite.posY - game.playerSprite
							.getBoundsH()));
			setSpeed(5.5f);
		}
		// This check runs after the random pick, so the item wins; every entry is cast to
		// TrapSprite, and the speed stays 20 after the list empties until the next random pick
		// sets 5.5.
		if (game.itemList.size() > 0) {
			setSpeed(20.0f);
			targetX = ((TrapSprite) game.itemList.get(0)).posX;
			targetY = ((TrapSprite) game.itemList.get(0)).posY;
		}
		// Movement stops once the sprite is within 10 px of the target on both axes; otherwise it
		// faces the target and the step returned by moveTowards is subtracted from the position.
		if (!(Math.abs(posX - targetX) < 10.0f && Math.abs(posY - targetY) < 10.0f)) {
			setFlip(posX < targetX ? 0 : 1);
			double[] pos = DrawUtil.moveTowards(getSpeed(), posX, posY, targetX,
					targetY);
			posX -= pos[0];
			posY -= pos[1];
		}

		setCenter(new PointF(posX - game.cameraX, posY - game.cameraY));
	}

	@Override
	public final Rect getBounds() {
		return toScreen(new Rect((int) (posX - getBoundsW() / 2.0f),
				(int) (posY - getBoundsH() / 2.0f), (int) (posX + getBoundsW() / 2.0f),
				(int) (posY + getBoundsH() / 2.0f)));
	}

}
