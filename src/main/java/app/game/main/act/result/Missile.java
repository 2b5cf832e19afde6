/*
 * Draws a gold amount that floats upward from a world position, losing 5 alpha and rising 10 px
 * per update. It removes itself from the scene's sprite layer once alpha falls below 50.
 */
package app.game.main.act.result;

import android.graphics.Canvas;
import android.graphics.Paint;

import jjx.game.images.GameBitmaps;

import game.common.DrawUtil;
import game.common.BaseSprite;

public final class Missile extends BaseSprite {
	public float posX;
	public float posY;
	public GameScene owner;
	private int amount;

	public Missile(GameScene owner, int amount) {
		this.owner = owner;
		this.amount = amount;
	}

	@Override
	public final void draw(Canvas canvas, Paint style) {
		// The digits start 15 px right of posX; the same sheet's 41×40 cell at x=410 is drawn 15
		// px left of posX and 3 px higher.
		DrawUtil.drawNumber(canvas, GameBitmaps.goldDigits, amount, -25,
				(int) (posX - owner.cameraX) + 15,
				(int) (posY - owner.cameraY), 41, 40, 4, style);
		DrawUtil.drawRegion(canvas, GameBitmaps.goldDigits, posX - owner.cameraX - 15,
				(int) (posY - owner.cameraY) - 3, 410, 0, 41, 40, style);
	}

	@Override
	public final void update() {
		// Fades while rising and is removed once faint enough
		setAlpha(getAlpha() - 5);
		if (getAlpha() < 50) {
			// Removal doesn't end this update, so the position still moves once more.
			owner.spriteLayer.remove(this);
		}
		posY -= 10;
	}
}
