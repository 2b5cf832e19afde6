/*
 * Draws one bitmap at its origin, shifted by the scene's camera times its scroll factor. It
 * reports its z depth instead of posY as the sort key, so images order by the level's layers.
 * release frees the bitmap and leaves the sprite drawing nothing.
 */
package game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.game.main.act.result.GameScene;

/**
 * A sprite that draws one bitmap. The third origin value is how far it scrolls with the camera:
 * 1 for the world behind the player, 0 for screen-fixed images.
 */
public class ImageSprite extends BaseSprite {
    public GameScene scene;
    private Bitmap bitmap;
    private float scroll;
    private int zDepth;

    public ImageSprite(GameScene scene, String key, Bitmap bitmap) {
        this.scene = scene;
        this.bitmap = bitmap;
        setAnimation(key);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public void setOrigin(float x, float y, float scroll) {
        posX = x;
        posY = y;
        this.scroll = scroll;
    }

    /**
     * The layer order from the level file, which the scene layer sorts by.
     */
    public void setZDepth(int zDepth) {
        this.zDepth = zDepth;
    }

    @Override
    public float getCenterY() {
        return zDepth;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (bitmap != null && isVisible()) {
            // With scroll 0.5 and cameraX 200, the image is drawn 100 pixels left of posX; with
            // scroll 0 the camera is ignored.
            canvas.drawBitmap(bitmap, posX - scene.cameraX * scroll, posY - scene.cameraY * scroll, paint);
        }
    }

    public void release() {
        // After release, getWidth and getHeight return 0 and draw skips the sprite.
        if (bitmap != null) bitmap.recycle();
        bitmap = null;
    }
}
