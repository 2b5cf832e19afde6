/*
 * Gives every sprite a position, key, alpha, visibility, removal mark and scale, and leaves
 * update, draw and the touch hooks empty for subclasses. render wraps draw: it applies the alpha
 * to the shared Paint and the scale to the Canvas, then puts both back. That way one sprite's
 * settings never carry into the next sprite drawn with the same Paint and Canvas. SpriteLayer
 * overrides render and the touch hooks to pass them on to its children.
 */
package game.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * The root of everything a SpriteLayer holds: a position, a key, alpha, scale around a pivot, and
 * the update, draw and touch hooks that the layer calls.
 */
public class BaseSprite {
    public float posX;
    public float posY;
    public float direction;
    private String key;
    private int alpha = 255;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private PointF center;
    private boolean visible = true;
    private boolean markedRemoved;

    public void setAnimation(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    /**
     * Clamped to 0..255, so fades that step past either end still land on it exactly.
     */
    public void setAlpha(int alpha) {
        // For example, setAlpha(-20) stores 0 and setAlpha(300) stores 255.
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    public int getAlpha() {
        return alpha;
    }

    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public boolean isScaled() {
        // The comparison is exact: only scales of exactly 1 skip the save and restore in render.
        return scaleX != 1.0f || scaleY != 1.0f;
    }

    /**
     * The point, in the layer's coordinates, that render scales around.
     */
    public void setCenter(PointF center) {
        this.center = center;
    }

    public float getY() {
        return posY;
    }

    /**
     * The key that the scene layer sorts its sprites by before drawing: lower draws first.
     */
    public float getCenterY() {
        // Returns posY here; ImageSprite overrides it with its z depth.
        return posY;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The layer drops a marked sprite at its next clearTransient.
     */
    public void markRemoved() {
        markedRemoved = true;
    }

    public boolean isRemoved() {
        return markedRemoved;
    }

    public void update() {
    }

    public void draw(Canvas canvas, Paint paint) {
    }

    /**
     * Draws with this sprite's alpha, scaled around its pivot.
     */
    public void render(Canvas canvas, Paint paint) {
        int oldAlpha = paint.getAlpha();
        boolean scaled = isScaled();
        if (scaled) {
            canvas.save();
            // A null center scales around the layer origin (0, 0).
            canvas.scale(scaleX, scaleY, center == null ? 0.0f : center.x, center == null ? 0.0f : center.y);
        }
        paint.setAlpha(alpha);
        draw(canvas, paint);
        // The Paint's earlier alpha is put back because the same Paint goes on to the next sprite.
        paint.setAlpha(oldAlpha);
        if (scaled) canvas.restore();
    }

    /**
     * The touch hooks all return false; SpriteLayer ignores the result and hands every touch to
     * every child.
     */
    public boolean onTouchDown(float x, float y) {
        return false;
    }

    public boolean onTouchMove(float x, float y) {
        return false;
    }

    public boolean onTouchUp(float x, float y) {
        return false;
    }

    /**
     * Called by the layer after onTouchUp, for sprites that react to any tap.
     */
    public boolean onTap(float x, float y) {
        return false;
    }
}
