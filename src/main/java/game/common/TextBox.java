/*
 * Walks the text one character at a time, turning the markup into colour changes and line breaks
 * and drawing each glyph at its own x. A line wraps when the next glyph would pass the width.
 * Glyphs below the height are skipped, though the walk still runs to the end.
 */
package game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Text wrapped to a box. '|' breaks the line, and "<0xRRGGBB" colours the text after it, up to a
 * '>', a '|' or the next '<'.
 */
public class TextBox extends BaseSprite {
    private String text = "";
    private int left;
    private int top;
    private int width;
    private int height;
    private TextStyle style = new TextStyle(20);
    /**
     * -1 is 0xFFFFFFFF, opaque white, used wherever no colour run applies.
     */
    private int color = -1;

    public TextBox() {
    }

    public TextBox(int x, int y, int width, int height) {
        setText(text, x, y, width, height);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setText(String text, int x, int y, int width, int height) {
        setText(text);
        left = x;
        top = y;
        this.width = width;
        this.height = height;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        draw(canvas, 0);
    }

    /**
     * Draws from the given line on, as many lines as the box holds.
     */
    public void draw(Canvas canvas, int firstLine) {
        if (!isVisible()) return;
        // The style's own Paint is used, so the Paint and alpha a layer passes to draw have no
        // effect.
        Paint paint = style.paint;
        float lineHeight = style.getTextHeight();
        float x = 0;
        int line = 0;
        int runColor = color;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '|' || c == '>') {
                runColor = color;
                if (c == '|') {
                    line++;
                    x = 0;
                }
                continue;
            }
            if (c == '<') {
                runColor = color;
                // For "<0x336699ab", the hex digits sit at i+3..i+8 and the colour becomes
                // 0xFF336699; i += 8 plus the loop's step resumes at 'a'. A '<' without "0x" only
                // resets the colour.
                if (text.startsWith("0x", i + 1) && i + 9 <= text.length()) {
                    runColor = 0xFF000000 | Integer.parseInt(text.substring(i + 3, i + 9), 16);
                    i += 8;
                }
                continue;
            }
            String glyph = String.valueOf(c);
            float w = paint.measureText(glyph);
            if (width > 0 && x + w > width) {
                line++;
                x = 0;
            }
            // Baselines count from the first line shown. With top 330 and lineHeight 30, line
            // firstLine sits at 360 and the next line at 390; earlier lines fail the test below.
            float y = top + (line - firstLine + 1) * lineHeight;
            if (line >= firstLine && (height <= 0 || y <= top + height)) {
                paint.setColor(runColor);
                canvas.drawText(glyph, left + x, y, paint);
            }
            x += w;
        }
    }
}
