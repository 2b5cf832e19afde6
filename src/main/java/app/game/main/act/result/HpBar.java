/*
 * Crops its bitmap from the left so the shown width follows the player's current hp against maxHp,
 * read afresh each draw; full hp shows the whole image, hp 0 shows none.
 */
package app.game.main.act.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.ImageSprite;
import game.common.DrawUtil;

public final class HpBar extends ImageSprite {

    public HpBar(GameScene scene, String name, Bitmap image) {
        super(scene, name, image);
    }
    
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // Width is hp*width/maxHp, in integer math: hp 30, width 100 and maxHp 40 give 75 px.
        DrawUtil.drawRegion(canvas, getBitmap(), posX, posY, 0, 0, scene.playerSprite.hp*getWidth()/scene.playerSprite.maxHp, getHeight(), paint);
    }

}
