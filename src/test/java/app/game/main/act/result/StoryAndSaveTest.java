/*
 * Checks stories and saving. Stories are tracked through StoryDialog.nextStory and the
 * stageVisited flags, seeded as "gut" entries. A story that is shown pauses the scene layer and
 * takes the taps and back key that would otherwise move the player or open menus. The save tests
 * change gold, skills, the bag and settings during play, clear the in-memory copies, and enter a
 * level again to check that the values come back from the save. They also check that the
 * prologue's lent skill and kit never do.
 */
package app.game.main.act.result;

import android.content.DialogInterface;
import android.view.MotionEvent;

import jjx.game.item.HelmetItem;
import jjx.game.item.HealingPotion;
import jjx.game.item.ShopItem;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StoryAndSaveTest extends GameTest {
    private boolean storyShown() {
        return game.dialogSprite != null && game.dialogSprite.isActive();
    }

    /**
     * A story is started from a timer thread: it is shown once it holds play.
     */
    private void waitStory(int id) {
        waitFor("story " + id, () -> storyShown() && game.sceneLayer.isPaused());
        assertEquals(id, StoryDialog.nextStory);
    }

    private void prologueOver() {
        // Marks every prologue story as seen: 0, 22, 23, 24 and 29.
        seed("gut", "0", true);
        seed("gut", "22", true);
        seed("gut", "23", true);
        seed("gut", "24", true);
        seed("gut", "29", true);
    }

    private void toLevel(int number) {
        toMap();
        tapLevel(number);
        waitState(1);
    }

    @Test
    public void thePrologueStoryHoldsPlayClosesOnATapAndIsNotShownAgain() {
        seed("gut", "0", true);
        toLevel(1);
        waitStory(22);
        float x = game.playerSprite.posX;
        // While the story holds play, a stick drag must not move the player at all.
        touch(MotionEvent.ACTION_DOWN, 89, 391);
        touch(MotionEvent.ACTION_MOVE, 160, 391);
        idle(500);
        assertEquals(x, game.playerSprite.posX, 0);
        // Tapping the menu button only closes the story: the menu stays shut and play resumes.
        tapButton(game, "gameMenuButton");
        waitFor("story closed", () -> !storyShown());
        assertFalse(game.menuLayer.isVisible());
        assertFalse(game.sceneLayer.isPaused());
        assertTrue(StoryDialog.stageVisited[22]);
        ShopItem potions = (ShopItem) game.packetLayer.bagItems.get(0);
        assertTrue(potions instanceof HealingPotion);
        // The prologue puts 6 healing potions in the bag as its first item.
        assertEquals(6, potions.quantity);
        // Clearing only the in-memory flag does not bring the story back on re-entry, even after
        // 2.5 s.
        StoryDialog.stageVisited[22] = false;
        toLevel(1);
        idle(2500);
        assertFalse(storyShown());
    }

    @Test
    public void aBossIntroShowsOnEntryAndItsMapStoryOnReturn() {
        prologueOver();
        // Progress on levels 2 and 19 opens level 20. The tap at (128, 102) follows the level tap
        // before the level starts.
        seed("level2", "2", 1);
        seed("level19", "19", 0);
        toMap();
        tapLevel(20);
        tap(128, 102);
        waitState(1);
        waitStory(2);
        tap(400, 380);
        waitFor("story 2 closed", () -> !storyShown());
        // back opens the level's menu, which leads to the map.
        back();
        tapButton(game.menuLayer, "returnMapButton");
        waitState(3);
        assertTrue(storyShown());
        // Back on the map, story 3 follows by itself.
        assertEquals(3, StoryDialog.nextStory);
        // A level tap while story 3 shows only closes the story, so the state stays at 3, the map.
        tapLevel(1);
        waitFor("story 3 closed", () -> !storyShown());
        idle(300);
        assertEquals(3, game.state);
        assertTrue(StoryDialog.stageVisited[2] && StoryDialog.stageVisited[3]);
    }

    @Test
    public void theProloguesLastStoryKeepsTheMenuShut() {
        seed("gut", "0", true);
        seed("gut", "22", true);
        seed("gut", "24", true);
        seed("level15", "15", 0);
        toMap();
        game.pendingMapName = "map_boss_gut"; // where the door of level 16 leads
        tapLevel(16);
        waitState(1);
        game.playerSprite.hp = 1; // the boss wins
        waitFor("story 23", () -> game.playerSprite.state == 4 && game.sceneLayer.isPaused());
        assertTrue(storyShown());
        // back during story 23 must not open the menu.
        back();
        assertFalse(game.menuLayer.isVisible());
        tap(400, 380);
        waitFor("story 23 closed", () -> !storyShown());
        assertTrue(StoryDialog.stageVisited[23]);
    }

    @Test
    public void goldSkillsBagAndSettingsSurviveARestart() {
        prologueOver();
        // 30000 gold pays for opening skill 0 from level 0 to 1 and for a helmet.
        seed("gold_pk", "gold", 30000);
        seed("level1", "1", 0);
        seed("skill0", "level", 0);
        toLevel(2);
        back();
        tapButton(game.menuLayer, "shopButton");
        tapButton(game.shopLayer, "upgradeButton");
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("a helmet picked", () -> {
            // The tap hits helmet 0's cell relative to the shop's origin and repeats until the
            // shop has a selected item.
            tap(game.shopLayer.originX + 114, game.shopLayer.originY + 140);
            return game.shopLayer.selectedItem != null;
        });
        tapButton(game.shopLayer, "buyButton");
        answer(DialogInterface.BUTTON_POSITIVE);
        back();
        tapButton(game.menuLayer, "settingsButton");
        // (246, 353) in the settings turns the music off, which is checked after the restart.
        tap(246, 353);
        back();
        int gold = InventoryPanel.gold;
        assertTrue(gold < 30000);
        assertEquals(1, GameData.skillLevels[0]);
        // Zeroing the in-memory gold and skill level means the checks below only pass if the
        // values are read back from the save.
        InventoryPanel.gold = 0;
        GameData.skillLevels[0] = -1;
        toLevel(2);
        assertEquals(gold, InventoryPanel.gold);
        assertEquals(1, GameData.skillLevels[0]);
        assertTrue(game.skillButtons[0].isVisible());
        ShopItem helmet = (ShopItem) game.packetLayer.bagItems.get(0);
        assertTrue(helmet instanceof HelmetItem);
        assertEquals(1, helmet.quantity);
        assertFalse(game.renderer.musicOn);
        assertFalse(game.bgmPlayer.isPlaying());
    }

    @Test
    public void thePrologueLentKitIsNeverSavedButItsPotionsAre() {
        seed("gut", "0", true);
        seed("level1", "1", 0);
        toLevel(1);
        waitStory(22);
        tap(400, 380);
        waitFor("story closed", () -> !storyShown());
        back();
        tapButton(game.menuLayer, "shopButton");
        back();
        back();
        // Inside the prologue, skill 0 is lent at level 5.
        assertEquals(5, GameData.skillLevels[0]);
        toLevel(2);
        // Outside the prologue, the lent skill and equipment are gone and max HP is 500, while the
        // 6 potions remain.
        assertEquals(-1, GameData.skillLevels[0]);
        assertFalse(game.skillButtons[0].isVisible());
        assertTrue(game.packetLayer.equippedItems.isEmpty());
        assertEquals(500, game.playerSprite.maxHp);
        assertEquals(6, ((ShopItem) game.packetLayer.bagItems.get(0)).quantity);
    }
}
