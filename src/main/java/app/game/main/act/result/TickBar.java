package app.game.main.act.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.BarSprite;
import game.common.DrawUtil;

public final class TickBar extends BarSprite {

    public TickBar(GameView host, String name, Bitmap image) {
        super(host, name, image);
    }
    
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // Width is tick*width/attack, in integer math: tick 1, width 90 and attack 4 give 22 px.
        // An attack of 0 throws.
        DrawUtil.drawBitmapRegion(canvas, getBitmap(), posX, posY, 0, 0, host.playerSprite.tick*(int)getWidth()/host.playerSprite.attack, (int)getHeight(), paint);
    }

}
