/*
 * Tests a level's system menu and its settings panel. The menu, opened by a tap at (353,73) or by
 * back, pauses play; its buttons open the shop, pack and settings panels or return to the map, and
 * back closes the topmost of them. The settings test turns music and sound off and sets the HP and
 * MP potion sliders, then relaunches to check that all of it was saved. sounds() reaches the
 * private SoundPool inside soundManager by reflection to see whether the click sound played.
 */
package app.game.main.act.result;

import android.media.SoundPool;

import game.common.SoundIds;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system menu of a level and the settings panel it opens. The settings panel has its
 * music toggle at (246,353), its sound toggle at (565,353), and its sliders from x 280 at y 125
 * (HP) and 227 (MP): a tap at x sets (x - 300) / 260, kept within 0 and 1.
 */
public class InLevelMenuTest extends GameTest {
    /**
     * Stage 1, past the prologue and its stories, for a player whom the enemies cannot kill while
     * the test plays.
     */
    private void enterLevel() {
        seed("role", "maxHp", 100000);
        seen("0", "23", "24");
        play(2);
    }

    private ShadowSoundPool sounds() {
        try {
            // The pool is private, so it is read by reflection and wrapped in its Robolectric
            // shadow.
            java.lang.reflect.Field f = game.soundManager.getClass().getDeclaredField("pool");
            f.setAccessible(true);
            return shadowOf((SoundPool) f.get(game.soundManager));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theMenuPausesPlayAndItsButtonsResumeOpenThePanelsAndReturnToTheMap() {
        enterLevel();
        // (353,73) is the menu icon in the level's HUD.
        tap(353, 73);
        assertTrue(game.menuLayer.isVisible());
        assertTrue(game.sceneLayer.isPaused());
        tapButton(game.menuLayer, "continueButton");
        assertFalse(game.menuLayer.isVisible());
        assertFalse(game.sceneLayer.isPaused());

        back();
        assertTrue(game.menuLayer.isVisible());
        tapButton(game.menuLayer, "shopButton");
        assertTrue(game.shopLayer.isVisible());
        back();
        assertFalse(game.shopLayer.isVisible());
        assertTrue(game.menuLayer.isVisible());
        tapButton(game.menuLayer, "packButton");
        assertTrue(game.packetLayer.isVisible());
        // Back closes the pack panel and leaves the menu up for the settings button.
        back();
        tapButton(game.menuLayer, "settingsButton");
        assertTrue(game.settingsPanel.isVisible());
        back();
        assertFalse(game.settingsPanel.isVisible());
        assertTrue(game.menuLayer.isVisible());
        back();
        assertFalse(game.menuLayer.isVisible());
        assertFalse(game.sceneLayer.isPaused());

        tap(353, 73);
        tapButton(game.menuLayer, "returnMapButton");
        waitState(3);
    }

    @Test
    public void theSettingsSilenceMusicAndSoundSetThePotionSharesAndAreKeptAcrossARestart() {
        enterLevel();
        assertTrue(game.bgmPlayer.isPlaying());
        tap(353, 73);
        // The menu tap plays the click sound while sound is still on.
        assertTrue(sounds().wasResourcePlayed(SoundIds.CLICK));
        tapButton(game.menuLayer, "settingsButton");
        // (246,353) toggles music and stops the background player; (565,353) toggles sound.
        tap(246, 353);
        assertFalse(game.bgmPlayer.isPlaying());
        tap(565, 353);
        // x 285 gives (285-300)/260, which is below 0 and kept at 0. x 430 gives 130/260 = 0.5 on
        // HP, and x 404 at y 247 gives 104/260 = 0.4 on MP.
        tap(285, 145);
        assertEquals(0f, game.settingsPanel.hpSlider.getValue(), 0.001f);
        tap(430, 145);
        tap(404, 247);
        assertEquals(0.5f, game.settingsPanel.hpSlider.getValue(), 0.001f);
        assertEquals(0.4f, game.settingsPanel.mpSlider.getValue(), 0.001f);
        tapButton(game.settingsPanel, "backButton");
        assertFalse(game.settingsPanel.isVisible());
        // With sound off, the continue tap must not add a click to the cleared record.
        sounds().clearPlayed();
        tapButton(game.menuLayer, "continueButton");
        assertFalse(sounds().wasResourcePlayed(SoundIds.CLICK));

        // toMenu relaunches, so everything checked from here on comes from the save.
        toMenu();
        assertFalse(game.bgmPlayer.isPlaying());
        tap(400, 290);
        waitState(3);
        tapLevel(2);
        waitState(1);
        assertFalse(game.bgmPlayer.isPlaying());
        // Sound stays off in the renderer and both sliders keep their values after the relaunch.
        assertFalse(game.renderer.soundOn);
        assertEquals(0.5f, game.settingsPanel.hpSlider.getValue(), 0.001f);
        assertEquals(0.4f, game.settingsPanel.mpSlider.getValue(), 0.001f);
        tap(353, 73);
        tapButton(game.menuLayer, "settingsButton");
        // The music toggle again, which starts the background music.
        tap(246, 353);
        assertTrue(game.bgmPlayer.isPlaying());
    }
}
