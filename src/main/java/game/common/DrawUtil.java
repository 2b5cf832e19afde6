/*
 * Static helpers shared by the sprites: one Random for ranges, a step vector for movement, a Toast
 * posted to the UI thread through GameScene.activity, and Canvas routines for bitmap regions,
 * digit strips, outlined text and the minute and second parts of a time.
 */
package game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.Toast;

import java.util.Random;

import app.game.main.act.result.GameScene;

/**
 * Drawing, random, movement and message helpers.
 */
public final class DrawUtil {
    private static final Random random = new Random();

    private DrawUtil() {
    }

    /**
     * A random int from min to max, both included.
     */
    public static int randInt(int min, int max) {
        // For randInt(3, 5), nextInt(3) yields 0..2, giving 3..5. If max is below min the bound is
        // not positive, and Random.nextInt then throws IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * The step of the given length from (x, y) towards (targetX, targetY), as the amounts to
     * subtract from x and y.
     */
    public static double[] moveTowards(float speed, float x, float y, float targetX, float targetY) {
        // The difference points away from the target, which is why callers subtract the result.
        // For example, from (3, 4) towards (0, 0) at speed 1 the length is 5 and the step is (0.6,
        // 0.8).
        double dx = x - targetX;
        double dy = y - targetY;
        double length = Math.sqrt(dx * dx + dy * dy);
        // A zero distance would divide by zero and give NaN, so it returns no movement.
        if (length == 0) return new double[]{0, 0};
        return new double[]{dx / length * speed, dy / length * speed};
    }

    /**
     * Shows a short message on the UI thread, from whichever thread calls it.
     */
    public static void showMessage(final String message) {
        GameScene.activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(GameScene.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws the source rect (sx, sy, w, h) of the bitmap at (dx, dy).
     */
    public static void drawRegion(Canvas canvas, Bitmap bitmap, float dx, float dy, int sx, int sy, int w, int h, Paint paint) {
        // A missing or recycled bitmap, or an empty region, draws nothing instead of failing.
        if (bitmap == null || bitmap.isRecycled() || w <= 0 || h <= 0) return;
        canvas.drawBitmap(bitmap, new Rect(sx, sy, sx + w, sy + h), new RectF(dx, dy, dx + w, dy + h), paint);
    }

    /**
     * Draws value with a strip of digit cells (cell i holds digit i), zero-padded to minDigits;
     * gap is added to the cell width between digits.
     */
    public static void drawNumber(Canvas canvas, Bitmap digits, int value, int gap, int x, int y, int cellW, int cellH, int minDigits, Paint paint) {
        // The sign is dropped. For 7 with minDigits 3 the text is "007", and digit i is drawn at x
        // + i * (cellW + gap), taken from the cell at digit * cellW.
        String text = String.valueOf(Math.abs(value));
        while (text.length() < minDigits) text = "0" + text;
        for (int i = 0; i < text.length(); i++) {
            drawRegion(canvas, digits, x + i * (cellW + gap), y, (text.charAt(i) - '0') * cellW, 0, cellW, cellH, paint);
        }
    }

    /**
     * Text in the fill colour with an outline in the stroke colour; a stroke of 0 draws none.
     */
    public static void drawStrokedText(Canvas canvas, String text, float x, float y, int fill, int stroke, Paint paint) {
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        // The outline is drawn first so the fill sits on top of it. Style and stroke width are
        // restored afterwards, but the colour stays the fill colour.
        if (stroke != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(stroke);
            canvas.drawText(text, x, y, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fill);
        canvas.drawText(text, x, y, paint);
        paint.setStyle(style);
        paint.setStrokeWidth(width);
    }

    public static String formatMinutes(long millis) {
        // Minutes do not wrap at 60: 3725000 ms gives "62" here and "05" from formatSeconds.
        return String.format("%02d", millis / 60000);
    }

    public static String formatSeconds(long millis) {
        return String.format("%02d", millis / 1000 % 60);
    }
}
