/*
 * Crops its bitmap from the left so the shown width follows the player's exp against expThreshold,
 * read each draw, placed one pixel below posY.
 */
package app.game.main.act.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.ImageSprite;
import game.common.DrawUtil;

public final class SideDirBar extends ImageSprite {

    public SideDirBar(GameScene scene, String name, Bitmap image) {
        super(scene, name, image);
    }
    
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // Multiplication comes before division: exp 3, width 100 and expThreshold 4 give 75 px.
        DrawUtil.drawRegion(canvas, getBitmap(), posX, posY+1, 0, 0, scene.playerSprite.exp*getWidth()/scene.playerSprite.expThreshold, getHeight(), paint);
    }
}
