/*
 * Sprite that draws a number at a world position, offset by the scene camera, using one of two
 * digit bitmaps chosen by kind. Each update lowers its alpha by 10 and moves it 10 px up, and the
 * sprite leaves spriteLayer once the alpha reads 0.
 */
package app.game.main.act.result;

import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.DrawUtil;
import game.common.BaseSprite;
import jjx.game.images.GameBitmaps;

public final class FloatingDigits extends BaseSprite {
    private int amount;
    private int kind;
    public float x;
    public float y;
    public GameScene scene;

    public FloatingDigits(GameScene scene, int amount, int kind) {
        this.scene = scene;
        this.amount = amount;
        this.kind = kind;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // The screen position subtracts cameraX from x and cameraY from y. kind 0 uses
        // damageDigits, and any other kind uses hurtDigits.
        DrawUtil.drawNumber(canvas, this.kind == 0 ? GameBitmaps.damageDigits : GameBitmaps.hurtDigits, this.amount, -25, (int) (this.x - this.scene.cameraX) + 20, (int) (this.y - this.scene.cameraY), 41, 40, 2, paint);
        // Draws one fixed 41x40 cell taken from source x 410, which is cell index 10 of the strip.
        // It sits 30 px left of x, while the digits start at x+20.
        DrawUtil.drawRegion(canvas, this.kind == 0 ? GameBitmaps.damageDigits : GameBitmaps.hurtDigits, this.x - this.scene.cameraX - 30.0F, this.y - this.scene.cameraY, 410, 0, 41, 40, paint);
    }

    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    // 逐帧淡出并上移，完全透明后移除
    @Override
    public final void update() {
        this.setAlpha((int) (getAlpha() - 10f));
        if (this.getAlpha() == 0)
            this.scene.spriteLayer.remove(this);
        this.y -= 10f;
    }
}
