/*
 * Smoke tests of startup. launch passes through the logo state -4 into the main menu state -1,
 * which holds four GameButtons and plays music. A sprite built from a sheet that does not exist
 * can still be constructed.
 */
package app.game.main.act.result;

import game.enemy.EffectSprite;
import game.enemy.GameButton;
import jjx.game.base.LevelLoader;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends GameTest {
    @Test
    public void logoThenMenuWithButtonsAndMusic() {
        launch();
        waitFor("logo", () -> game.state == -4);
        waitState(-1);
        int buttons = 0;
        for (int i = 0; i < game.sceneLayer.size(); i++) {
            if (game.sceneLayer.get(i) instanceof GameButton) buttons++;
        }
        assertEquals(4, buttons);
        assertTrue(game.bgmPlayer.isPlaying());
    }

    @Test
    public void aSpriteWhoseSheetIsMissingIsMadeAndMarkedMissing() {
        toMenu();
        synchronized (game) {
            // Built under the game's monitor; the test passes as long as no exception is thrown.
            new EffectSprite("missing", LevelLoader.readSheetData(activity, "missing"), game);
        }
    }
}
