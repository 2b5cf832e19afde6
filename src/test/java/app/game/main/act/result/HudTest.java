/*
 * Checks that the HUD's HP, MP and EXP bars are drawn to the player's share of each stat. It draws
 * the whole scene into an 800x480 bitmap and measures each bar's coloured row.
 */
package app.game.main.act.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import game.enemy.PlayerSprite;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * Native graphics mode makes Canvas drawing produce real pixels for getPixel to read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HudTest extends GameTest {
    /**
     * How far a HUD bar's row is drawn in its colour, from the bar's left end at x 56.
     */
    private int filled(int y, int color) {
        Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        game.draw(new Canvas(screen));
        // Scans right to left from x 226 for the first pixel within 8 of the colour in red and
        // blue; green is not compared. Its distance from 56 is the fill length, at most 170.
        for (int x = 226; x > 56; x--) {
            int pixel = screen.getPixel(x - 1, y);
            if (Math.abs(Color.red(pixel) - Color.red(color)) < 8 && Math.abs(Color.blue(pixel) - Color.blue(color)) < 8) return x - 56;
        }
        return 0;
    }

    @Test
    public void theBarsFollowThePlayersHpMpAndExp() {
        seen("0", "23", "24", "29");
        seed("role", "exp", 1500);
        play(2);
        synchronized (game) {
            // Stats are written while holding the game's monitor; 300 ms later the bars are read
            // from a fresh draw.
            game.playerSprite.hp = game.playerSprite.maxHp / 2;
            game.playerSprite.mp = game.playerSprite.maxMp / 4;
        }
        idle(300);
        synchronized (game) {
            PlayerSprite player = game.playerSprite;
            // A full bar is 170 px, so half HP expects 85 px; the 2 px tolerance covers rounding
            // and blended edges.
            assertEquals(170 * player.hp / player.maxHp, filled(18, 0xFFE53935), 2);
            assertEquals(170 * player.mp / player.maxMp, filled(37, 0xFF1E88E5), 2);
            assertEquals(170 * player.exp / player.expThreshold, filled(53, 0xFFFDD835), 2);
        }
    }
}
