/*
 * Draws the number given to setValue, using the sprite's bitmap as a digit strip, unpadded and
 * with no gap between digits.
 */
package game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.main.act.result.GameScene;

/**
 * Draws an int with a strip of ten equal digit cells, 0 to 9.
 */
public class NumberLabel extends ImageSprite {
    private int value;

    public NumberLabel(GameScene scene, String key, Bitmap digits) {
        super(scene, key, digits);
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (getBitmap() != null && isVisible()) {
            // A 300-pixel-wide strip gives 30-pixel cells; a negative value is drawn without its
            // sign.
            int cell = getWidth() / 10;
            DrawUtil.drawNumber(canvas, getBitmap(), value, 0, (int) posX, (int) posY, cell, getHeight(), 0, paint);
        }
    }
}
