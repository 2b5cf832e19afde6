/*
 * Starts a new game from the menu. The tap at (400, 240) is the menu's start row, state 5 is the
 * intro and state 3 is the level map. The intro ends on a second tap or by itself, and the map
 * then opens with only level 1. Over an existing save, the start first asks in a dialog, and its
 * OK clears gold, the visited stories and level progress. Continuing instead shows the saved
 * progress on the map.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

import game.common.TextBox;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends GameTest {
    private void newGameToMap() {
        tap(400, 240);
        waitState(5);
        // The second tap, made during the intro, skips straight to the map.
        tap(400, 240);
        waitState(3);
    }

    @Test
    public void newGamePlaysTheIntroThenOpensTheMapWithTheFirstLevelOpen() {
        toMenu();
        newGameToMap();
        // The first story opens over the map. A tap closes it and marks stage 0 as visited.
        assertTrue(game.dialogSprite.isActive());
        tap(400, 240);
        waitFor("story closed", () -> !game.dialogSprite.isActive());
        assertTrue(StoryDialog.stageVisited[0]);
        assertTrue(mapButton(1).isVisible());
        assertFalse(mapButton(2).isVisible());
    }

    @Test
    public void theIntroEndsByItself() {
        toMenu();
        tap(400, 240);
        waitState(5);
        waitFor("the intro's end", () -> game.state == 3);
    }

    @Test
    public void newGameOverASaveAsksFirstAndItsOkClearsTheSave() {
        // The startgame flag makes the start row ask before starting over. The other seeds give
        // the save gold, story 0 and level progress for OK to wipe.
        seed("startgame", "startgame", true);
        seed("gold_pk", "gold", 5000);
        seed("gut", "0", true);
        seed("level1", "1", 0);
        toMenu();
        tap(400, 240);
        assertEquals("重新开始纪录将被清除", dialogMessage());
        // Cancel keeps the menu at -1 and the 5000 gold.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1, game.state);
        assertEquals(5000, InventoryPanel.gold);
        tap(400, 240);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitState(5);
        assertEquals(0, InventoryPanel.gold);
        assertFalse(StoryDialog.stageVisited[0]);
        tap(400, 240);
        waitState(3);
        // The level1 progress is gone too, so level 2 stays hidden.
        assertFalse(mapButton(2).isVisible());
    }

    @Test
    public void continueOpensTheMapWithTheSavedProgress() {
        seed("level0", "0", 4);
        seed("level1", "1", 0);
        seed("gut", "0", true);
        toMap();
        // The seeds level0 = 4 and level1 = 0 show levels 1 and 2 at animation frames 2 and 1,
        // while level 3 stays hidden.
        assertEquals(2, mapButton(1).animIndex);
        assertEquals(1, mapButton(2).animIndex);
        assertFalse(mapButton(3).isVisible());
        // With story 0 already seen, no story opens over the map, and dialogSprite may not exist
        // at all.
        assertTrue(game.dialogSprite == null || !game.dialogSprite.isActive());
    }
}
