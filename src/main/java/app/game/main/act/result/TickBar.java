/*
 * Crops its bitmap from the left so the shown width follows the player's current mp against maxMp,
 * read afresh on every draw.
 */
package app.game.main.act.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.ImageSprite;
import game.common.DrawUtil;

public final class TickBar extends ImageSprite {

    public TickBar(GameScene scene, String name, Bitmap image) {
        super(scene, name, image);
    }
    
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // Width is mp*width/maxMp, in integer math: mp 1, width 90 and maxMp 4 give 22 px.
        DrawUtil.drawRegion(canvas, getBitmap(), posX, posY, 0, 0, scene.playerSprite.mp*getWidth()/scene.playerSprite.maxMp, getHeight(), paint);
    }

}
