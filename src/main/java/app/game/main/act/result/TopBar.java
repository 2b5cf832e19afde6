/*
 * Boss hp bar: the frame is drawn flush with the screen's top-right corner and the fill 33 px
 * inside it at y 31, cropped to hp/maxHp of its width; a 200-px fill at hp 150 of 600 shows 50 px.
 */
package app.game.main.act.result;

import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.DrawUtil;
import game.common.BaseSprite;
import game.enemy.Enemy;
import jjx.game.images.GameBitmaps;

public final class TopBar extends BaseSprite {

    public GameScene host;
    /**
     * Read on every draw, so the bar follows this enemy's hp as it changes.
     */
    public Enemy boss;
    
    public TopBar(GameScene host, Enemy boss) {
        this.host = host;
        this.boss = boss;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(GameBitmaps.bossHpFrame, host.screenWidth-GameBitmaps.bossHpFrame.getWidth(), 0, paint);
        DrawUtil.drawRegion(canvas, GameBitmaps.bossHpFill, 33+(host.screenWidth-GameBitmaps.bossHpFrame.getWidth()), 31, 0, 0, boss.hp*GameBitmaps.bossHpFill.getWidth()/boss.maxHp, GameBitmaps.bossHpFill.getHeight(), paint);
    }

    @Override
    public final void update() {}

}
