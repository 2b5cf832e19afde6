package app.game.main.act.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.BarSprite;
import game.common.DrawUtil;

public final class HpBar extends BarSprite {

    public HpBar(GameView host, String name, Bitmap image) {
        super(host, name, image);
    }
    
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // Width is hp*width/baseAttack, in integer math: hp 30, width 100 and baseAttack 40 give
        // 75 px. A baseAttack of 0 throws.
        DrawUtil.drawBitmapRegion(canvas, getBitmap(), posX, posY, 0, 0, host.playerSprite.hp*(int)getWidth()/host.playerSprite.baseAttack, (int)getHeight(), paint);
    }

}
