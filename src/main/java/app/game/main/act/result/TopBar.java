package app.game.main.act.result;

import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.DrawUtil;
import game.common.GameObject;
import game.enemy.Enemy;
import jjx.game.images.GameBitmaps;

public final class TopBar extends GameObject {

    public GameView host;
    public Enemy icon;
    
    public TopBar(GameView host, Enemy icon) {
        this.host = host;
        this.icon = icon;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // The frame is right-aligned to the screen, and the fill is offset 33 px into it and 31 px
        // down.
        canvas.drawBitmap(GameBitmaps.hpFrame, host.screenWidth-GameBitmaps.hpFrame.getWidth(), 0, paint);
        // Fill width is hp*width/maxHp: hp 50, maxHp 200 and width 120 give 30 px. A maxHp of 0
        // throws.
        DrawUtil.drawBitmapRegion(canvas, GameBitmaps.hpFill, 33+(host.screenWidth-GameBitmaps.hpFrame.getWidth()), 31, 0, 0, icon.hp*GameBitmaps.hpFill.getWidth()/icon.maxHp, GameBitmaps.hpFill.getHeight(), paint);
    }

    @Override
    public final void update() {}

}
