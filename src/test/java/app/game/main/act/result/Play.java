/*
 * Launches the game to the menu, replays taps read from a system property, and renders the game
 * view into a bitmap saved as a PNG, so the final screen of a run can be looked at outside the
 * test.
 */
package app.game.main.act.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: launches the game, plays the taps given in -Dtaps ("x,y;x,y", design
 * coordinates, two seconds apart) and writes what the screen shows to the PNG file -Dout.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play extends GameTest {
    @Test
    public void play() throws Exception {
        toMenu();
        idle(1000);
        // Entries are split on ';' and blank ones are skipped. The default empty property, or a
        // trailing ';', therefore plays no taps, while "100,200;300,400" gives two taps.
        for (String tap : System.getProperty("taps", "").split(";")) {
            if (tap.trim().isEmpty()) continue;
            String[] xy = tap.split(",");
            tap(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
            idle(2000);
        }
        // The NATIVE graphics mode is what makes draw put real pixels into this bitmap.
        Bitmap screen = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
        game.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("out", "screen.png"))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
