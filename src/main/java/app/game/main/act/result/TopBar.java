package app.game.main.act.result;

import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.DrawUtil;
import game.common.BaseSprite;
import game.enemy.Enemy;
import jjx.game.images.GameBitmaps;

public final class TopBar extends BaseSprite {

    public GameScene host;
    public Enemy boss;
    
    public TopBar(GameScene host, Enemy boss) {
        this.host = host;
        this.boss = boss;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // The frame is right-aligned to the screen, and the fill is offset 33 px into it and 31 px
        // down.
        canvas.drawBitmap(GameBitmaps.bitmapQ, host.screenWidth-GameBitmaps.bitmapQ.getWidth(), 0, paint);
        // Fill width is hp*width/maxHp: hp 50, maxHp 200 and width 120 give 30 px. A maxHp of 0
        // throws.
        DrawUtil.drawRegion(canvas, GameBitmaps.bitmapP, 33+(host.screenWidth-GameBitmaps.bitmapQ.getWidth()), 31, 0, 0, boss.hp*GameBitmaps.bitmapP.getWidth()/boss.maxHp, GameBitmaps.bitmapP.getHeight(), paint);
    }

    @Override
    public final void update() {}

}
