/*
 * Wraps one anti-aliased Paint set to a fixed text size. It measures string widths and gives the
 * full line height as descent minus ascent from the font metrics.
 */
package game.common;

import android.graphics.Paint;

/**
 * An anti-aliased paint of one text size.
 */
public class TextStyle {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int size;

    public TextStyle(int size) {
        this.size = size;
        paint.setTextSize(size);
    }

    public float measureText(String text) {
        return paint.measureText(text);
    }

    public float getTextHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative above the baseline, so subtracting it adds its height to the descent.
        return metrics.descent - metrics.ascent;
    }
}
