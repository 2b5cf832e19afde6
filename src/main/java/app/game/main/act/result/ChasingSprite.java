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
			GameView owner) {
		super(sheetName, animationStates, owner);
		setSpeed(5.0f);
		x = owner.playerSprite.x;
		y = owner.playerSprite.y - owner.playerSprite.getBoundsH() - 100.0f;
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
		if (getFlip() == 0) {
			setDirection(1.0f);
		}
	}

	@Override
	public final void update() {
		advanceFrame(0, true);
		if (stateElapsed(20)) {
			targetX = DrawUtil.randomInt(
					(int) game.playerSprite.x - 150,
					(int) game.playerSprite.x + 150);
			targetY = DrawUtil.randomInt(
					(int) (game.playerSprite.y
							- game.playerSprite.getBoundsH() - 100.0f),
					(int) (game.playerSprite.y - game.playerSprite
							.getBoundsH()));
			setSpeed(5.5f);
		}
		if (game.itemList.size() > 0) {
			setSpeed(20.0f);
			targetX = ((TrapSprite) game.itemList.get(0)).x;
			targetY = ((TrapSprite) game.itemList.get(0)).y;
		}
		if (!(Math.abs(x - targetX) < 10.0f && Math.abs(y - targetY) < 10.0f)) {
			setFlip(x < targetX ? 0 : 1);
			double[] pos = DrawUtil.stepToward(getSpeed(), x, y, targetX,
					targetY);
			x -= pos[0];
			y -= pos[1];
		}

		setScreenPoint(new PointF(x - game.cameraY, y - game.cameraX));
		setHitPoint(new PointF(x - game.cameraY, y - game.cameraX));
	}

	@Override
	public final Rect getBounds() {
		return toScreen(new Rect((int) (x - getBoundsW() / 2.0f),
				(int) (y - getBoundsH() / 2.0f), (int) (x + getBoundsW() / 2.0f),
				(int) (y + getBoundsH() / 2.0f)));
	}

}
