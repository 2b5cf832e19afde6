/*
 * Tests how the back key moves through a level's layers. The in-level menu pauses the scene and
 * toggles on each back, and an activity pause and resume brings it back up paused. A showing story
 * dialog holds back off, and back leaves the intro and the map for the main menu. toLevel seeds
 * the save so prologue story "0" is seen and story "22" is seen or not, then enters level 1 from
 * the map. The last test forces the menu's private visible flag so frames are drawn between
 * showing the menu and building it.
 */
package app.game.main.act.result;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BackAndPauseTest extends GameTest {
    /**
     * storySeen decides whether story 22 plays on entering level 1. waitState(1) returns only once
     * both state and nextState are 1.
     */
    private void toLevel(boolean storySeen) {
        seed("gut", "0", true);
        seed("gut", "22", storySeen);
        toMap();
        tapLevel(1);
        waitState(1);
    }

    private boolean storyShown() {
        // dialogSprite stays null until a story has been made, so it is checked before isActive.
        return game.dialogSprite != null && game.dialogSprite.isActive();
    }

    @Test
    public void inALevelBackOpensAndClosesTheMenuAndAResumeBringsItBack() {
        toLevel(true);
        back();
        assertTrue(game.menuLayer.isVisible());
        assertTrue(game.sceneLayer.isPaused());
        back();
        assertFalse(game.menuLayer.isVisible());
        assertFalse(game.sceneLayer.isPaused());
        assertTrue(game.bgmPlayer.isPlaying());
        // Pausing the activity stops the music. After the resume, the menu is up again with the
        // scene paused and the music playing.
        controller.pause();
        assertFalse(game.bgmPlayer.isPlaying());
        controller.resume();
        idle(200);
        assertTrue(game.menuLayer.isVisible());
        assertTrue(game.sceneLayer.isPaused());
        assertTrue(game.bgmPlayer.isPlaying());
    }

    @Test
    public void backFirstLeavesAStoryAloneThenClosesWhatIsOpenOverTheMenu() {
        toLevel(false);
        waitFor("story 22", () -> storyShown() && game.sceneLayer.isPaused());
        // While the story shows, this back, and the pause and resume after it, leave the menu
        // closed and the story up.
        back();
        controller.pause();
        controller.resume();
        idle(200);
        assertFalse(game.menuLayer.isVisible());
        assertTrue(storyShown());
        assertTrue(game.sceneLayer.isPaused());
        // A tap on the story closes it, and the gold panel then opens the status layer over the
        // level.
        tap(400, 380);
        waitFor("story closed", () -> !storyShown());
        tapButton(game.goldPanel, "goldButton");
        assertTrue(game.statusLayer.isVisible());
        back();
        assertFalse(game.statusLayer.isVisible());
        assertFalse(game.menuLayer.isVisible());
        assertFalse(game.sceneLayer.isPaused());
        // This back reopens the menu, so the shop opens over it and the next back returns to the
        // menu rather than to play.
        back();
        tapButton(game.menuLayer, "shopButton");
        assertTrue(game.shopLayer.isVisible());
        back();
        assertFalse(game.shopLayer.isVisible());
        assertTrue(game.menuLayer.isVisible());
        assertTrue(game.sceneLayer.isPaused());
        back();
        assertFalse(game.menuLayer.isVisible());
        assertFalse(game.sceneLayer.isPaused());
    }

    @Test
    public void backLeavesTheIntroAndTheMapForTheMainMenu() {
        toMenu();
        // From the main menu, (400,240) leads to state 5 and (400,290) leads to the map, state 3;
        // back from either returns to state -1.
        tap(400, 240);
        waitState(5);
        back();
        waitState(-1);
        tap(400, 290);
        waitState(3);
        back();
        waitState(-1);
    }

    /**
     * Back opens the menu on the UI thread while the game thread draws: a frame can meet the menu
     * shown but its buttons not yet built. Here that moment is held for a few frames.
     */
    @Test
    public void aFrameThatMeetsTheMenuHalfBuiltIsDroppedAndTheGameGoesOn() throws ReflectiveOperationException {
        toLevel(true);
        java.lang.reflect.Field visible = SystemMenu.class.getDeclaredField("visible");
        visible.setAccessible(true);
        // Setting the field directly shows the menu without going through back. The two backs
        // after the wait close this forced menu and open it the normal way before its return
        // button is tapped.
        visible.setBoolean(game.menuLayer, true);
        idle(200);
        back();
        back();
        tapButton(game.menuLayer, "returnMapButton");
        waitState(3);
    }
}
