/*
 * Combo counter: an animated sprite fixed near the right edge plus a NumberLabel showing the
 * player's hitCombo. Both are registered in the scene's sprite layer on construction and start
 * hidden. State 1 plays animation 1 once, then switches to state 0 and reveals the label. In state
 * 0 the looping animation runs until stateElapsed(20), which hides both and resets hitCombo to 1.
 */
package app.game.main.act.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.InputStream;
import java.util.ArrayList;

import jjx.game.base.AnimatedSprite;
import game.common.NumberLabel;

public final class NumberSprite extends AnimatedSprite {
	public NumberLabel label;

	public NumberSprite(String sheetName, ArrayList animationStates,
			GameScene owner) {
		super(sheetName, animationStates, owner);
		setState(0);
		// Placed 100 px in from the right edge and 100 px above the vertical middle of the screen.
		setPosition(game.screenWidth - 100.0f, game.screenHeight / 2.0f - 100.0f);
		Bitmap bitmap = null;
		try (InputStream in = game.getContext().getAssets().open("num_0.png")) {
			// If the asset fails to load, bitmap stays null and is still passed to the label.
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		label = new NumberLabel(game, "num_0.png", bitmap);
		// The label sits 50 px left of the sprite's x and 15 px above its top edge.
		label.setOrigin(posX - 50.0f, posY - getBoundsH() / 2.0f - 15.0f,
				0.0f);
		label.setValue(game.playerSprite.hitCombo);
		label.setAnimation("num_0");
		label.setVisible(false);
		setVisible(false);
		game.spriteLayer.add(this);
		game.spriteLayer.add(label);
	}

	@Override
	public final void draw(Canvas canvas, Paint style) {
		super.drawNoOffset(canvas, style);
	}

	@Override
	public final void setState(int state) {
		// Re-entering the current state is ignored, so repeated calls never reach super.setState.
		if (state == this.state) {
			return;
		}
		super.setState(state);
	}

	@Override
	public final void update() {
		switch (state) {
		case 0:
			advanceFrame(0, true);
			if (stateElapsed(20)) {
				setVisible(false);
				label.setVisible(false);
				game.playerSprite.hitCombo = 1;
			}
			break;
		case 1:
			if (advanceFrame(1, false)) {
				setState(0);
				label.setVisible(true);
			}
			break;
		default:
			break;
		}
	}
}
