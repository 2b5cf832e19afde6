package app.game.main.act.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.BarSprite;
import game.common.DrawUtil;

public final class SideDirBar extends BarSprite {

    public SideDirBar(GameView host, String name, Bitmap image) {
        super(host, name, image);
    }
    
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // Multiplication comes before division: sideDir 3, width 100 and baseHp 4 give 75 px. A
        // baseHp of 0 throws.
        DrawUtil.drawBitmapRegion(canvas, getBitmap(), posX, posY+1, 0, 0, host.playerSprite.sideDir*(int)getWidth()/host.playerSprite.baseHp, (int)getHeight(), paint);
    }
}
