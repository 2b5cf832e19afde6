/*
 * Tests the end of a level. player() seeds a saved role and gold so a test sets how strong the
 * player is: dieWith uses 1 max HP so an enemy kills the player and the revive dialog shows, while
 * 1000000 max HP lets fightUntil hold fire at (726,406) until every enemy dies. The revive costs
 * level times 300 and giving up costs level times 200, never going below zero. A cleared level
 * either starts a timer ending in the win screen, state 2, or shows the door sprite trap_men,
 * which walkToTheDoorUntil reaches by pushing the joystick at (89,391).
 */
package app.game.main.act.result;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import game.common.BaseSprite;
import game.enemy.Enemy;

import java.util.function.BooleanSupplier;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Dying and the revive dialog, clearing a level (the delayed win, or the door),
 * and the win screen.
 */
public class LevelEndTest extends GameTest {
    /**
     * Past the prologue, with the player's stats saved from an earlier session.
     */
    private void player(int level, int maxHp, int gold) {
        // Stories 0, 23 and 24 are seen so no prologue story plays, and the exp threshold is far
        // above any reward.
        seen("0", "23", "24");
        seed("role", "level", level);
        seed("role", "maxHp", maxHp);
        seed("role", "maxMp", 300);
        seed("role", "exp", 0);
        seed("role", "expThreshold", 10000000);
        seed("gold_pk", "gold", gold);
    }

    private int saved(String file, String key) {
        // -100 stands for no saved value.
        return activity.getSharedPreferences(file, 0).getInt(key, -100);
    }

    /**
     * Holds the fire button until the condition holds.
     */
    private void fightUntil(String what, BooleanSupplier condition) {
        // A press with no release keeps fire held while the game runs. The finally releases it
        // even on timeout, so the next test's touches start clean.
        touch(MotionEvent.ACTION_DOWN, 726, 406);
        try {
            long end = System.currentTimeMillis() + 60000;
            while (!condition.getAsBoolean()) {
                assertTrue("timed out fighting until " + what, System.currentTimeMillis() < end);
                idle(20);
            }
        } finally {
            touch(MotionEvent.ACTION_UP, 726, 406);
        }
    }

    /**
     * A weak player on level 2 stands still until an enemy kills it, and the revive dialog shows.
     */
    private void dieWith(int gold) {
        player(10, 1, gold);
        play(2);
        waitFor("the revive dialog", () -> dialog() != null && dialog().isShowing());
        // The dead player's state is -3.
        assertEquals(-3, game.playerSprite.state);
    }

    @Test
    public void withEnoughGoldTheDeadPlayerRevivesInPlaceForLevelTimes300() {
        dieWith(5000);
        float x = game.playerSprite.posX;
        // Level 10 prices the revive at 10*300 = 3000, and quitting at a loss of 10*200 = 2000.
        assertEquals("是否使用3000金币原地复活?退出游戏将损失2000金币!", dialogMessage());
        // A full back key press goes to the dialog itself, which must stay showing.
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("keys cannot dismiss the revive dialog", dialog().isShowing());
        answer(DialogInterface.BUTTON_POSITIVE);
        // 5000 - 3000 leaves 2000 in memory and in the save; HP and MP are refilled and the player
        // stays where it died.
        assertEquals(2000, InventoryPanel.gold);
        assertEquals(2000, saved("gold_pk", "gold"));
        assertEquals(game.playerSprite.maxHp, game.playerSprite.hp);
        assertEquals(game.playerSprite.maxMp, game.playerSprite.mp);
        assertEquals(0, game.playerSprite.state);
        assertEquals(x, game.playerSprite.posX, 0);
        idle(500);
        // After 500 ms the game is back in play state 1 with the player again in the scene layer.
        assertEquals(1, game.state);
        boolean inScene = false;
        for (int i = 0; i < game.sceneLayer.size(); i++) inScene |= game.sceneLayer.get(i) == game.playerSprite;
        assertTrue(inScene);
    }

    @Test
    public void withoutEnoughGoldTheReviveIsRefusedAndTheMapCostsLevelTimes200() {
        // 2500 is below 3000, so the revive is refused. Confirming that message goes to the map
        // and costs 2000, leaving 500.
        dieWith(2500);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("你包裹里的金币为2500,金币不够无法复活", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitState(3);
        assertEquals(500, InventoryPanel.gold);
        assertEquals(500, saved("gold_pk", "gold"));
    }

    @Test
    public void givingUpReturnsToTheMapAndTheLossStopsAtNoGold() {
        // 1500 - 2000 would be negative, so the gold stops at 0 in memory and in the save.
        dieWith(1500);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("复活失败,返回地图关卡界面!", toast());
        waitState(3);
        assertEquals(0, InventoryPanel.gold);
        assertEquals(0, saved("gold_pk", "gold"));
    }

    /**
     * The player's exp when the last enemy died, so the reward can be checked against it after the
     * win adds it.
     */
    private int expAtClear;

    /**
     * Once the door has faded in, steers the joystick towards it until the condition holds.
     */
    private void walkToTheDoorUntil(String what, BooleanSupplier condition) {
        BaseSprite door = game.sceneLayer.findSprite("trap_men");
        // Either condition ends the wait, so a goal already met skips the fade.
        waitFor("the door to fade in", () -> door.getAlpha() == 255 || condition.getAsBoolean());
        // The joystick is pushed 30 px from its centre towards the door's side of the player.
        float side = game.playerSprite.posX < door.posX ? 30 : -30;
        touch(MotionEvent.ACTION_DOWN, 89, 391);
        touch(MotionEvent.ACTION_MOVE, 89 + side, 391);
        try {
            waitFor(what, condition);
        } finally {
            touch(MotionEvent.ACTION_UP, 89 + side, 391);
        }
    }

    /**
     * Holds the fire button until the last enemy dies, then waits for the win: it must not come
     * before the given delay.
     */
    private LevelWinScreen clearAndWaitForTheWin(long delay) {
        // timerRunning shows that the delayed win has started counting; the win must come no
        // sooner than the delay less 100 ms of slack.
        fightUntil("the last enemy dies and the win's timer starts", () -> game.enemyList.isEmpty() && game.timerRunning);
        long cleared = System.currentTimeMillis();
        expAtClear = game.playerSprite.exp;
        waitFor("the win", () -> game.state == 2);
        assertTrue("the win waits out its delay", System.currentTimeMillis() - cleared >= delay - 100);
        LevelWinScreen win = null;
        // Keeps the last LevelWinScreen found on the root layer.
        for (int i = 0; i < game.rootLayer.size(); i++) {
            if (game.rootLayer.get(i) instanceof LevelWinScreen) win = (LevelWinScreen) game.rootLayer.get(i);
        }
        assertNotNull("the win screen is on the layer that draws and takes touches", win);
        LevelWinScreen shown = win;
        // The screen scales in, so the wait ends when its scale reaches 1 and its buttons are
        // where they will be tapped.
        waitFor("the win screen to settle", () -> shown.getScaleX() == 1.0f);
        return win;
    }

    @Test
    public void clearingALevelShowsTheWinScreenAfterItsDelayAndContinueOpensTheNextLevel() {
        player(1000, 1000000, 5000);
        play(2);
        LevelWinScreen win = clearAndWaitForTheWin(3000);
        // This strong player earns 5 stars, saved for level 2 under "level1" key "1".
        assertEquals(5, win.stars);
        assertEquals(5, saved("level1", "1"));
        // For level 2 the coins lie between 800 and 1200 and the points between 1000 and 3000. The
        // points are added to the exp held at the clear, and both totals are saved.
        assertTrue(win.coinReward >= 2 * 400 && win.coinReward <= 2 * 600);
        assertTrue(InventoryPanel.gold >= 5000 + win.coinReward);
        assertEquals(InventoryPanel.gold, saved("gold_pk", "gold"));
        assertTrue(win.pointReward >= 2 * 500 && win.pointReward <= 2 * 1500);
        assertEquals(expAtClear + win.pointReward, game.playerSprite.exp);
        assertEquals(game.playerSprite.exp, saved("role", "exp"));
        // Level 3's progress becomes 0 in memory and under "level2" key "2". Continue then returns
        // to the map, where level 3 enters stage index 2.
        assertEquals(0, GameData.levelProgress[2]);
        assertEquals(0, saved("level2", "2"));

        tapButton(win, "continueButton");
        waitState(3);
        tapLevel(3);
        waitState(1);
        assertEquals(2, game.stageIndex);
    }

    /**
     * Stage 3 ends at a door, not a timed win; past its story the door leads to the boss map, whose
     * clear wins after a longer delay and also opens challenge slot 18. A tap leaves the win screen.
     */
    @Test
    public void aDoorLeadsOnToTheBossMapWhoseClearAlsoOpensAChallengeSlot() {
        player(1000, 1000000, 5000);
        play(3);
        BaseSprite door = game.sceneLayer.findSprite("trap_men");
        // The door stays hidden until the enemies are gone.
        assertFalse(door.isVisible());
        fightUntil("the last enemy dies and the door shows", () -> game.enemyList.isEmpty() && door.isVisible());
        // Unlike stage 2, no win timer starts here.
        assertFalse(game.timerRunning);
        walkToTheDoorUntil("the door's story", () -> game.dialogSprite != null && game.dialogSprite.isActive());
        // The tap closes the door's story, and the boss map then loads with its own story.
        tap(400, 240);
        waitFor("the boss map and its story", () -> game.isBossMap && game.dialogSprite.isActive());
        // The boss map keeps stage index 2 and holds one enemy, a boss.
        assertTrue(StoryDialog.stageVisited[1]);
        assertEquals(2, game.stageIndex);
        assertEquals(1, game.enemyList.size());
        assertTrue(((Enemy) game.enemyList.get(0)).getKey().startsWith("enemy_boss_"));
        tap(400, 240);

        // The boss clear waits 10000 ms before the win.
        clearAndWaitForTheWin(10000);
        // The clear opens level 4, progress index 3, and challenge slot 18 in memory, and slot 18
        // in its save.
        assertEquals(0, GameData.levelProgress[3]);
        assertEquals(0, GameData.levelProgress[18]);
        assertEquals(0, saved("level18", "18"));
        tap(400, 240);
        waitState(3);
    }

    /**
     * In the prologue the first stage ends at a door too, which leads on to the next prologue stage.
     */
    @Test
    public void inThePrologueTheFirstStagesDoorLeadsOnToTheNextStage() {
        // Only story 0 is seen, so level 1 plays the prologue with its story.
        seed("gut", "0", true);
        toMap();
        tapLevel(1);
        waitState(1);
        waitFor("the prologue's story", () -> game.dialogSprite != null && game.dialogSprite.isActive());
        tap(400, 240);
        BaseSprite door = game.sceneLayer.findSprite("trap_men");
        assertFalse(door.isVisible());
        fightUntil("the last enemy dies and the door shows", () -> game.enemyList.isEmpty() && door.isVisible());
        assertFalse(game.timerRunning);
        // The door moves on to stage index 3 with new enemies, still in play state 1 and not on a
        // boss map.
        walkToTheDoorUntil("the next stage", () -> game.stageIndex == 3 && !game.enemyList.isEmpty());
        assertEquals(1, game.state);
        assertFalse(game.isBossMap);
    }
}
