/*
 * Plays level 2 through touch events on the fire button, the stick and the skill buttons. It
 * checks movement, the combo, skills, damage taken and dealt, kills, level-ups and the
 * auto-potion. Most tests seed a huge max HP so the player outlives the fight, then poll game
 * fields until a condition holds or a timeout fails the test. Blocks that set up or read several
 * fields together hold the game object's monitor.
 */
package app.game.main.act.result;

import android.view.MotionEvent;

import game.enemy.Enemy;
import java.util.function.BooleanSupplier;
import game.enemy.PlayerSprite;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayTest extends GameTest {
    /**
     * Design coordinates of the fire button and of the stick's centre.
     */
    static final float FIRE_X = 726, FIRE_Y = 406, STICK_X = 89, STICK_Y = 391;

    /**
     * Enters the given 1-based level, on a save past the prologue.
     */
    @Override
    protected void play(int number) {
        seen("0", "23", "24", "29");
        super.play(number);
    }

    private void holdFire() {
        touch(MotionEvent.ACTION_DOWN, FIRE_X, FIRE_Y);
    }

    private void releaseFire() {
        touch(MotionEvent.ACTION_UP, FIRE_X, FIRE_Y);
    }

    private boolean enemyInReach() {
        Enemy enemy = nearestEnemy();
        // An enemy is in reach when it is alive, lies to the right by less than 110, is within 25
        // vertically, and the player faces right (flip 0).
        return enemy != null && enemy.posX > game.playerSprite.posX && enemy.posX - game.playerSprite.posX < 110
                && Math.abs(enemy.posY - game.playerSprite.posY) < 25 && game.playerSprite.getFlip() == 0;
    }

    /**
     * Enemies dodge a player who keeps attacking, so fire is held only while one is in reach.
     */
    private void fightUntil(String what, BooleanSupplier done) {
        // The 120 s deadline is wall-clock time, so a fight that never ends fails with its message
        // instead of hanging.
        long end = System.currentTimeMillis() + 120000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out fighting until " + what, System.currentTimeMillis() < end);
            if (enemyInReach()) {
                holdFire();
                // Fire stays down for at most 30 steps of 50 ms, which is 1.5 s, and is let go as
                // soon as the goal is met.
                for (int i = 0; i < 30 && !done.getAsBoolean(); i++) idle(50);
                releaseFire();
            }
            idle(50);
        }
    }

    private int enemiesLeft() {
        int left = 0;
        // Enemies with hp at zero or below are not counted.
        for (Object enemy : game.enemyList) if (((Enemy) enemy).hp > 0) left++;
        return left;
    }

    @Test
    public void theStickMovesThePlayerTheCameraFollowsAndTheWalkBandHolds() {
        play(2);
        PlayerSprite player = game.playerSprite;
        float startX = player.posX;
        touch(MotionEvent.ACTION_DOWN, STICK_X, STICK_Y);
        // The stick is dragged 30 right and 30 up from its centre and held until cameraX passes
        // 50.
        touch(MotionEvent.ACTION_MOVE, STICK_X + 30, STICK_Y - 30);
        waitFor("the camera to follow", () -> game.cameraX > 50);
        touch(MotionEvent.ACTION_UP, STICK_X + 30, STICK_Y - 30);
        assertTrue(player.posX > startX + 50);
        // The player must stay within 8 of the ground line GameScene.minLimits[1], despite the
        // upward part of the drag.
        assertEquals(GameScene.minLimits[1], player.posY, 8);
        idle(300);
        // 300 ms after release, the player must have left state 1.
        assertTrue(player.state != 1);
    }

    @Test
    public void holdingFireChainsTheComboAndHitsEnemies() {
        seed("role", "maxHp", 100000);
        play(2);
        // A one-cell array lets the lambda latch that state 6, the combo's second step, was seen
        // at some point. A damaged enemy only ends the fight after that.
        boolean[] chained = {false};
        fightUntil("the combo's second step and a hit", () -> {
            chained[0] |= game.playerSprite.state == 6;
            for (Object enemy : game.enemyList) if (chained[0] && ((Enemy) enemy).hp < ((Enemy) enemy).maxHp) return true;
            return false;
        });
        waitFor("the combo to end", () -> game.playerSprite.state == 0 || game.playerSprite.state == 1 || game.playerSprite.state == 3);
        // Once the combo has ended, autoAttack must be off again.
        assertFalse(game.playerSprite.autoAttack);
    }

    private Enemy nearestEnemy() {
        Enemy nearest = null;
        for (Object o : game.enemyList) {
            Enemy enemy = (Enemy) o;
            // Nearest is measured by horizontal distance only, among live enemies. The method
            // returns null when none is alive.
            if (enemy.hp > 0 && (nearest == null || Math.abs(enemy.posX - game.playerSprite.posX) < Math.abs(nearest.posX - game.playerSprite.posX))) nearest = enemy;
        }
        return nearest;
    }

    @Test
    public void aSkillNeedsManaCostsItHitsAndWaitsOutItsCooldown() {
        seed("skill0", "level", 0);
        seed("role", "maxMp", 10);
        play(2);
        // (614, 442) is skill 0's button. With a max MP of 10, the cast is refused with a toast
        // and no MP is taken.
        tap(614, 442);
        assertEquals("魔法值不够！！", toast());
        assertEquals(10, game.playerSprite.mp);
        seed("role", "maxMp", 400);
        seed("role", "maxHp", 100000);
        // Entering the level again applies the new MP and HP seeds.
        play(2);
        waitFor("an enemy in reach ahead", 60, () -> {
            float ahead = nearestEnemy().posX - game.playerSprite.posX;
            float below = nearestEnemy().posY - game.playerSprite.posY;
            return ahead > 0 && ahead < 100 && Math.abs(below) < 40 && game.playerSprite.getFlip() == 0 && game.playerSprite.state == 0;
        });
        Enemy target = nearestEnemy();
        int hp = target.hp;
        // MP is charged on touch down, before the skill lands: with 400 MP it drops at once to 400
        // minus the cost.
        touch(MotionEvent.ACTION_DOWN, 614, 442);
        assertEquals(400 - game.playerSprite.skillMpCost(0), game.playerSprite.mp);
        touch(MotionEvent.ACTION_UP, 614, 442);
        waitFor("the skill to hit", () -> target.hp < hp);
        // A tap while skillActive[0] is still set is ignored and costs nothing. Once the flag
        // clears, the next tap is charged again, for 400 - 2 * cost in total.
        tap(614, 442);
        assertEquals(400 - game.playerSprite.skillMpCost(0), game.playerSprite.mp);
        waitFor("the cooldown", () -> !game.playerSprite.skillActive[0]);
        tap(614, 442);
        assertEquals(400 - 2 * game.playerSprite.skillMpCost(0), game.playerSprite.mp);
    }

    @Test
    public void enemiesChaseAndHurtThePlayerLessItsDefence() {
        play(2);
        float startX = nearestEnemy().posX;
        waitFor("an enemy's hit", 60, () -> game.playerSprite.hp < game.playerSprite.maxHp);
        // The nearest enemy must have moved left, toward the player, before it hit.
        assertTrue(nearestEnemy().posX < startX);
        idle(2000);
        int hp;
        // The monitor is held while hp is read, flashing and the state are reset and the hit is
        // dealt. The expected loss is then exactly 100 minus defence; for example, defence 30
        // means hp drops by 70.
        synchronized (game) {
            hp = game.playerSprite.hp;
            game.playerSprite.flashing = false;
            game.playerSprite.setState(0);
            game.playerSprite.takeDamage(nearestEnemy(), 100);
        }
        assertEquals(hp - (100 - game.playerSprite.getDefense()), game.playerSprite.hp);
    }

    @Test
    public void hitsShowDamageCountTheComboAndKillEnemiesForCoinsAndExp() {
        seed("role", "level", 40);
        // A threshold of 1,000,000 keeps the experience gained in this fight from reaching a
        // level-up.
        seed("role", "expThreshold", 1000000);
        seed("role", "maxHp", 100000);
        play(2);
        fightUntil("a hit", () -> game.playerSprite.hitCombo > 1);
        boolean shown = false;
        // FloatingDigits in the sprite layer are the damage numbers drawn on a hit.
        for (int i = 0; i < game.spriteLayer.size(); i++) shown |= game.spriteLayer.get(i) instanceof FloatingDigits;
        assertTrue("a damage number", shown);
        fightUntil("every enemy dead", () -> enemiesLeft() == 0);
        waitFor("a coin picked up", () -> InventoryPanel.gold > 0);
        idle(500);
        // Within the 500 ms wait, the gold picked up must also be written to the gold_pk
        // preferences under the key gold.
        assertEquals(InventoryPanel.gold, activity.getSharedPreferences("gold_pk", 0).getInt("gold", 0));
        assertTrue(game.playerSprite.exp > 0);
        assertTrue(game.playerSprite.killCount > 0);
    }

    /**
     * Frame 3 of skill 0's animation (9) strikes a box from 10 behind the player to 160 ahead.
     */
    @Test
    public void aStrikeHitsEveryEnemyInItsBox() throws ReflectiveOperationException {
        seed("role", "maxHp", 100000);
        play(2);
        // strikeEnemies is private, so it is called through reflection, with the animation index
        // and frame set by hand.
        java.lang.reflect.Method strike = PlayerSprite.class.getDeclaredMethod("strikeEnemies");
        strike.setAccessible(true);
        synchronized (game) {
            PlayerSprite player = game.playerSprite;
            Enemy near = (Enemy) game.enemyList.get(0), far = (Enemy) game.enemyList.get(1);
            player.setFlip(0);
            near.setPosition(player.posX + 30, player.posY);
            // far starts 10 past near's right edge, so the test only passes if one strike box
            // covers both enemies.
            far.setPosition(player.posX + 40 + near.getWidth(), player.posY);
            int nearHp = near.hp, farHp = far.hp;
            player.animIndex = 9;
            player.frame = 3;
            strike.invoke(player);
            assertTrue(near.hp < nearHp);
            assertTrue(far.hp < farHp);
        }
    }

    @Test
    public void aCriticalHitTakesTripleDamageOnce() {
        play(2);
        Enemy enemy = nearestEnemy();
        boolean critical = false;
        for (int i = 0; i < 400 && !critical; i++) {
            synchronized (game) {
                // hp and maxHp are reset on every try, so each hit starts from 1,000,000. A hit
                // must take exactly 100, or 300 when it is critical.
                enemy.hp = enemy.maxHp = 1000000;
                enemy.takeDamage(100);
                int lost = 1000000 - enemy.hp;
                assertTrue("lost " + lost, lost == 100 || lost == 300);
                critical = lost == 300;
            }
        }
        assertTrue(critical);
    }

    @Test
    public void aLevelUpRaisesTheStatsAndUnlocksTheSkillOfLevelThirty() {
        seed("role", "level", 29);
        seed("role", "maxHp", 100000);
        seed("role", "expThreshold", 100);
        play(2);
        assertFalse(game.skillButtons[3].isVisible());
        fightUntil("the level up", () -> game.playerSprite.level == 30);
        // Going from level 29 to 30 raises max HP by 900, from 100000 to 100900, and the threshold
        // by 9000, from 100 to 9100.
        assertEquals(100000 + 900, game.playerSprite.maxHp);
        assertEquals(100 + 9000, game.playerSprite.expThreshold);
        // Reaching level 30 opens skill 3 at level 0 and shows its button.
        assertEquals(0, GameData.skillLevels[3]);
        assertTrue(game.skillButtons[3].isVisible());
    }

    @Test
    public void belowTheSliderShareAPotionFromTheBagIsDrunk() {
        seed("packet", "bag", "jjx.game.item.HealingPotion,0,3,0.0,0.0;");
        // With the share at 0.99, a single hit puts the player below it, so a potion from the
        // seeded stack of 3 is drunk.
        seed("HSlider", "HSlider", 0.99f);
        play(2);
        jjx.game.item.ShopItem potion = (jjx.game.item.ShopItem) game.packetLayer.bagItems.get(0);
        waitFor("a potion drunk", 60, () -> potion.quantity < 3);
        idle(300);
        assertEquals("自动喝生命药水!!!!", toast());
    }
}
