/*
 * Tests the world map. An open level button enters its level, and chapter gates either charge gold
 * through a confirm dialog or open the gold panel when gold is short. Level 19's button opens a
 * scrollable challenge page of floors. prologueOver seeds the seen stories and the gold. A paid
 * gate is recorded in StoryDialog.stageVisited and still holds after a relaunch.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MapTest extends GameTest {
    private void prologueOver(int gold) {
        seen("0", "23", "24");
        seed("gold_pk", "gold", gold);
    }

    @Test
    public void anOpenLevelButtonEntersItsLevel() {
        // With only story 0 seen, no gate dialog appears and level 1 enters at stage index 0.
        seed("gut", "0", true);
        toMap();
        assertNotNull(game.goldPanel.goldButton);
        tapLevel(1);
        waitState(1);
        assertEquals(0, game.stageIndex);
        assertNotNull(game.playerSprite);
        assertFalse(game.enemyList.isEmpty());
    }

    @Test
    public void theFirstChapterGateSpendsGoldOnlyWhenConfirmed() {
        prologueOver(150000);
        toMap();
        tapLevel(1);
        assertEquals("需要10万金币解开游戏大地篇所有关卡，是否继续游戏？", dialogMessage());
        // Cancelling leaves the gold and the map state as they were; confirming spends 100000 of
        // 150000.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(150000, InventoryPanel.gold);
        assertEquals(3, game.state);
        tapLevel(1);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitState(1);
        assertEquals(50000, InventoryPanel.gold);
        assertTrue(StoryDialog.stageVisited[29]);
        // The relaunch reads the gold and the paid gate back from the save.
        launch();
        assertEquals(50000, InventoryPanel.gold);
        assertTrue(StoryDialog.stageVisited[29]);
    }

    @Test
    public void withoutEnoughGoldAGateOffersGoldAndClosingLeavesTheMapUsable() {
        prologueOver(1000);
        seed("level1", "1", 0);
        toMap();
        // 1000 gold is short of the gate, so the talk and status layers open over the map and its
        // restButton closes both.
        tapLevel(1);
        assertTrue(game.talkLayer.isVisible());
        assertTrue(game.statusLayer.isVisible());
        assertEquals(3, game.state);
        tapButton(game.statusLayer, "restButton");
        assertFalse(game.talkLayer.isVisible());
        assertFalse(game.statusLayer.isVisible());
        tapLevel(2);
        waitState(1);
        assertEquals(1, game.stageIndex);
    }

    @Test
    public void theHeavenGateOpensForGoodOncePaid() {
        // The gate at level 10 takes all 300000. Once it is paid, tapping level 10 again enters
        // stage index 9 with no dialog.
        prologueOver(300000);
        seed("level9", "9", 0);
        toMap();
        tapLevel(10);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitState(1);
        assertEquals(0, InventoryPanel.gold);
        assertTrue(StoryDialog.stageVisited[30]);
        back();
        tapButton(game.menuLayer, "returnMapButton");
        waitState(3);
        tapLevel(10);
        waitState(1);
        assertEquals(9, game.stageIndex);
    }

    @Test
    public void theChallengePageScrollsPicksAFloorAndEntersIt() {
        seed("gut", "0", true);
        seed("level2", "2", 3);
        seed("level18", "18", 0);
        toMap();
        // Level 19's button at (540,405) opens the challenge page on mapLayer.
        tapLevel(19);
        assertTrue(game.mapLayer.isVisible());
        // Two taps on the floor at (128,175), which is not yet open, end in the toast for a closed
        // area.
        tap(128, 175);
        tap(128, 175);
        assertEquals("此区域未开启，请继续努力，谢谢！！", toast());
        tapButton(game.mapLayer, "downButton");
        tapButton(game.mapLayer, "upButton");
        // The first tap on (128,102) leaves the map in state 3; the second enters stage index 0
        // with timeoutEnabled on.
        tap(128, 102);
        assertEquals(3, game.state);
        tap(128, 102);
        waitState(1);
        assertEquals(0, game.stageIndex);
        assertTrue(game.timeoutEnabled);
    }

    @Test
    public void theChallengePageClosesByItsButtonAndByBack() {
        seed("gut", "0", true);
        seed("level18", "18", 0);
        toMap();
        tapLevel(19);
        tapButton(game.mapLayer, "backButton");
        assertFalse(game.mapLayer.isVisible());
        tapLevel(19);
        // Back closes the challenge page as its own button does, and the map stays in state 3.
        back();
        assertFalse(game.mapLayer.isVisible());
        assertEquals(3, game.state);
    }
}
