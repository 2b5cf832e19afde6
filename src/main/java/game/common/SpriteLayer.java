/*
 * Keeps children in a list whose every access is synchronized, while draw, the touch hooks and
 * clearTransient walk a copied array. A child may therefore add or remove sprites, itself
 * included, during its own update or touch without disturbing the walk. A layer's draw also drives
 * its children's update, so updates follow the frame's draw order. Layers nest, and clearTransient
 * recurses into the layers it holds.
 */
package game.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * A sprite that holds other sprites. Each frame it updates and draws them in order; touches go to
 * the top-most first. A paused layer still draws, but neither updates nor takes touches.
 */
public class SpriteLayer extends BaseSprite {
    private final ArrayList<BaseSprite> sprites = new ArrayList<BaseSprite>();
    private boolean paused;
    private int width;
    private int height;
    private float offsetX;
    private float offsetY;
    private BaseSprite overlay;

    public synchronized void add(BaseSprite sprite) {
        // Null and sprites already held are ignored, so a sprite appears at most once.
        if (sprite != null && !sprites.contains(sprite)) sprites.add(sprite);
    }

    public synchronized void remove(BaseSprite sprite) {
        sprites.remove(sprite);
    }

    public synchronized void clear() {
        sprites.clear();
        overlay = null;
    }

    public synchronized boolean isEmpty() {
        return sprites.isEmpty();
    }

    public synchronized int size() {
        return sprites.size();
    }

    public synchronized BaseSprite get(int index) {
        return sprites.get(index);
    }

    public synchronized void swap(int i, int j) {
        // The inner set puts the sprite from i at j and returns the one that was at j, which the
        // outer set then places at i.
        sprites.set(i, sprites.set(j, sprites.get(i)));
    }

    /**
     * The first sprite with this key, or null.
     */
    public synchronized BaseSprite findSprite(String key) {
        for (BaseSprite sprite : sprites) {
            // A null key argument throws here; sprites with a null key never match.
            if (key.equals(sprite.getKey())) return sprite;
        }
        return null;
    }

    private synchronized BaseSprite[] snapshot() {
        return sprites.toArray(new BaseSprite[0]);
    }

    /**
     * Drops the sprites marked with markRemoved, in this layer and the layers inside it.
     */
    public void clearTransient() {
        for (BaseSprite sprite : snapshot()) {
            // A removed layer's own children are not visited, since the whole layer goes.
            if (sprite.isRemoved()) remove(sprite);
            else if (sprite instanceof SpriteLayer) ((SpriteLayer) sprite).clearTransient();
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * The map size, which bounds the camera.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public void setOffset(PointF offset) {
        setOffset(offset.x, offset.y);
    }

    /**
     * A sprite drawn after all the others.
     */
    public void setOverlay(BaseSprite overlay) {
        this.overlay = overlay;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.save();
        // Scaling is around the canvas origin and is applied before the offset, so the offset is
        // in scaled units: scale 2 with offset 10 shifts the children 20 pixels.
        canvas.scale(getScaleX(), getScaleY());
        canvas.translate(offsetX, offsetY);
        for (BaseSprite sprite : snapshot()) {
            // Each child updates just before it renders, so it draws its new state; the overlay is
            // rendered but never updated.
            if (!paused) sprite.update();
            sprite.render(canvas, paint);
        }
        if (overlay != null) overlay.render(canvas, paint);
        canvas.restore();
    }

    @Override
    public void render(Canvas canvas, Paint paint) {
        // Skips BaseSprite.render, so a layer's alpha and pivot are not applied; draw does its own
        // scaling.
        draw(canvas, paint);
    }

    @Override
    public boolean onTouchDown(float x, float y) {
        // Top-most is last in the list, so it is asked first. Results are ignored, and the
        // coordinates are passed on unchanged, not undone for scale or offset.
        BaseSprite[] all = paused ? new BaseSprite[0] : snapshot();
        for (int i = all.length - 1; i >= 0; i--) all[i].onTouchDown(x, y);
        return false;
    }

    @Override
    public boolean onTouchMove(float x, float y) {
        BaseSprite[] all = paused ? new BaseSprite[0] : snapshot();
        for (int i = all.length - 1; i >= 0; i--) all[i].onTouchMove(x, y);
        return false;
    }

    @Override
    public boolean onTouchUp(float x, float y) {
        BaseSprite[] all = paused ? new BaseSprite[0] : snapshot();
        for (int i = all.length - 1; i >= 0; i--) {
            all[i].onTouchUp(x, y);
            all[i].onTap(x, y);
        }
        return false;
    }
}
