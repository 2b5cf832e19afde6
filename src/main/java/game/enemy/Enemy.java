/*
 * An enemy sprite whose stats come from per-type tables, chosen by the position of its tag in
 * enemyTags and scaled by stage, timeout mode and a story flag. Each tick, update runs an
 * integer-coded state machine. Types 11–15 and 17 have their own branches, and every other type
 * goes through updateBasic. takeDamage is the player's way in: it lowers hp and pushes the enemy
 * into hurt, counter or death states. The death states award exp, change the scene's enemy and
 * item lists, drop coins, and then either spawn a replacement or start the stage-end actions.
 * checkPlayerHit uses getCollisionRects and the player's bounds to deal damage. The static sideDir
 * is shared by every instance.
 */
package game.enemy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import app.game.main.act.result.FloatingDigits;
import app.game.main.act.result.GameData;
import app.game.main.act.result.GameScene;
import app.game.main.act.result.StoryDialog;
import app.game.main.act.result.TopBar;
import game.common.DrawUtil;
import game.common.SoundIds;
import jjx.game.base.AnimatedSprite;
import jjx.game.images.GameBitmaps;

/**
 * State codes as used here: -3 stops all updates, -2 is the death sequence, and takeDamage sends
 * the enemy to 3. For ordinary types, 3 is also when draw shows the health bar. The other codes
 * mean different moves per type, so read the matching branch of update before reusing a code.
 */
public final class Enemy extends AnimatedSprite {


    /**
     * The per-type tables are all indexed by typeIndex. States 9 of types 12, 17 and 14 deal
     * baseAttack directly instead of the stage-scaled attack, so editing this table changes those
     * hits at every stage alike.
     */
    private final int[] baseAttack;
    private int[] baseHp;
    private int[] baseReward;

    private String[] enemyTags;
    private int[] attackRange;

    /**
     * Static and shared by all enemies, indexed like the other tables: type 8 moves 7 per step,
     * type 12 moves 10. Type 15 has 0 because its only movement is a fixed 5 px vertical step.
     */
    private static final int[] speeds = {5, 5, 3, 4, 4, 4, 5, 5, 7, 5, 6, 8, 10, 6, 5, 0, 6, 4};

    /**
     * hp is read by draw for the bar width and by several branches against maxHp / 2 to unlock
     * harder moves. maxHp is fixed once the constructor ends.
     */
    public int hp;
    public int maxHp;
    /**
     * Shared by every Enemy. The basic state 6 entry writes a random 0 or 1 here, and state 3 of
     * types 12, 17 and 14 writes the side the player is on. State 6 reads it (1 moves toward
     * smaller posY) and type 14 state 9 reads it (0 moves toward larger posX), so one enemy's
     * choice can change another's path.
     */
    public static int sideDir;
    /**
     * Stage- and mode-scaled damage, handed to the player's takeDamage by checkPlayerHit and by
     * the charge states that test bounds directly.
     */
    private int attack;
    private int reward;
    /**
     * Per-instance pacing counter. Boss states use it to space repeated hits (every second tick,
     * or every thirteenth in type 11 state 5), and type 13 state 2 uses it to count swings. The
     * states that use it set it back to 0 when they end.
     */
    public int tick;

    /**
     * Index of the tag in enemyTags. It picks both the table entries and the update branch.
     */
    private int typeIndex;
    /**
     * The owning scene. Its enemyList, sceneLayer, spriteLayer and itemList are edited directly
     * here, so the enemy must belong to exactly this scene.
     */
    private GameScene screen;
    /**
     * Set once in basic state 0 and never cleared. After that, the 450 px proximity test no longer
     * gates the move out of idle.
     */
    private boolean alerted;
    

    /**
     * Builds an enemy whose tag must match an enemyTags entry, because that index reads every
     * table and speeds. The order matters: table values, then stage scaling, then the timeout
     * multipliers, then the stage-0 multiplier, so the multipliers compound. scene.stageIndex and
     * scene.timeoutEnabled must already be set when this runs.
     */
    public Enemy(String tag, ArrayList animData, GameScene scene) {
        super(tag, animData, scene);
        // These tables, speeds and enemyTags all have 18 entries and are indexed by the tag's
        // position in enemyTags. An entry added or moved in one must be matched in all of them.
        attackRange = new int[]{100, 120, 100, 100, 130, 160, 150, 150, 120, 100, 120, 60, 200, 200, 200, 0, 120, 350};
        baseAttack = new int[]{110, 110, 310, 350, 620, 650, 2950, 3000, 4550, 4650, 5050, 500, 1500, 2500, 5000, 10000, 5200, 20000};
        baseHp = new int[]{350, 300, 500, 650, 800, 900, 3200, 3300, 4600, 4700, 4900, 50000, 100000, 150000, 200000, 300000, 4700, 800000};
        baseReward = new int[]{350, 300, 300, 450, 400, 500, 400, 550, 500, 500, 400, 5000, 8000, 10000, 15000, 20000, 500, 25000};
        enemyTags = new String[]{"enemy_xiezi", "enemy_xiyi", "enemy_hua", "enemy_shu", "enemy_xiaoshe", "enemy_xiaoyu",
                "enemy_jqg", "enemy_jqr", "enemy_wugui", "enemy_huoniu", "enemy_tiangou",
                "enemy_boss_she", "enemy_boss_hua", "enemy_boss_yu", "enemy_boss_jq", "enemy_boss_huomo", "enemy_tianbian", "enemy_boss_long",};
        // The enemy starts in state 0 facing flip 1. super.setFlip skips this class's override, so
        // setDirection is not called here; the first setFlip from update sets it.
        this.screen = scene;
        this.alerted = false;
        super.setState(0);
        super.setFlip(1);
        resetDelay();

        // Linear search with String.equals, so the match is case-sensitive and the first equal
        // entry wins.
        int enemyIndex = -1;
        for (int i = 0; i < enemyTags.length; i++) {
            if (enemyTags[i].equals(tag)) {
                enemyIndex = i;
                break;
            }
        }
        if (enemyIndex == -1) {
            System.out.println("this enemy tag is not in ");
        }
        this.typeIndex = enemyIndex;
        // Speed comes only from the static table; the stage does not scale it.
        this.setSpeed(speeds[typeIndex]);
        // With stage scaling, type 0 (base 350) at stageIndex 2 gets 350 + 3 * 600 = 2150 hp, and
        // maxHp copies it.
        this.hp = baseHp[typeIndex] + (scene.stageIndex + 1) * 600;
        this.maxHp = hp;
        // Attack scales with stageIndex, not stageIndex + 1, so stage 0 keeps the table value:
        // type 0 has 110 at stage 0 and 110 + 2 * 300 = 710 at stage 2.
        this.attack = baseAttack[typeIndex] + (scene.stageIndex) * 300;
        // Type 0 at stageIndex 2 gets 350 + 3 * 500 = 1850 reward. The death states add it to the
        // player's exp.
        reward = baseReward[typeIndex] + (scene.stageIndex + 1) * 500;
        // The six types 11–15 and 17 get a TopBar in spriteLayer. They are also the types draw
        // skips, so they never show the small bar. The TopBar is created before the multipliers
        // below change hp and maxHp.
        switch (typeIndex) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17: {
                scene.spriteLayer.add(new TopBar(scene, this));
                break;
            }
        }

        // In timeout mode the stage values are multiplied: hp by 6, attack by 8, reward by 7. Type
        // 0 at stage 2 becomes 12900 hp, 5680 attack and 12950 reward. maxHp is reset so bar
        // ratios stay correct.
        if (scene.timeoutEnabled) {
            hp = hp * 6;
            maxHp = hp;
            attack = attack * 8;
            reward = reward * 7;
        }

        // While stageVisited[25] is false, stage 0 enemies get five times the hp, on top of any
        // timeout multiplier. Type 0 at stage 0 goes from 950 to 4750, or 950 * 6 * 5 = 28500 in
        // timeout mode.
        if (StoryDialog.stageVisited[25] == false) {
            if (scene.stageIndex == 0) {
                hp = hp * 5;
                maxHp = hp;
            }
        }
    }


    /**
     * The state machine for types 0–10 and 16, reached through update's default branch. The usual
     * cycle is idle 0, then chase 1 or sidestep 6, then wind-up 7, then attack 2, then back to
     * idle 0 or retreat 8 and idle again. takeDamage can move the enemy into 3 or 2 between ticks.
     */
    private void updateBasic() {

        switch (state) {
            // The death sequence plays animation 4 once. After stateElapsed(20) the enemy leaves
            // the scene and sets -3, so update returns at once afterwards and this block runs only
            // once.
            case -2: {
                advanceFrame(4, false);
                if (stateElapsed(20)) {
                    // The enemy is removed from enemyList before its size is read, so the last
                    // enemy dying sees 0 and starts the stage-end actions.
                    screen.sceneLayer.remove(this);
                    // gainExp receives the total, not the increment: with exp 1000 and reward 1850
                    // it is passed 2850.
                    screen.playerSprite.gainExp(screen.playerSprite.exp + reward);
                    screen.enemyList.remove(this);
                    super.setState(-3);
                    // Outside timeout mode, the only time the stage-end actions run is when no
                    // enemies remain. In timeout mode each death instead spawns a replacement,
                    // keeping the count steady.
                    if (!screen.timeoutEnabled) {
                        System.out.println("screen.enmeys.size()111111111=--" + screen.enemyList.size());
                        if (screen.enemyList.size() == 0) {
                            System.out.println("screen.mapIndex222222222=--" + screen.stageIndex);
                            // On stageIndex 2, 5, 8, 11, 14 and 17, the trap_men sprite is
                            // revealed with alpha 0 instead of starting a timeout. findSprite must
                            // return a TrapSprite there or the cast throws.
                            if (screen.stageIndex == 2
                                    || screen.stageIndex == 5
                                    || screen.stageIndex == 8
                                    || screen.stageIndex == 11
                                    || screen.stageIndex == 14
                                    || screen.stageIndex == 17) {

                                System.out.println("screen.mapIndex3333333=--" + screen.stageIndex);
                                TrapSprite trap = (TrapSprite) screen.sceneLayer.findSprite("trap_men");
                                trap.setVisible(true);
                                trap.setAlpha(0);
                            } else {
                                // On the other stages: while stageVisited[24] is false, stages 0,
                                // 3, 6, 9, 12 and 15 also reveal trap_men and the rest start the
                                // 3000L timeout. Once the flag is set, every such stage starts the
                                // timeout; stageIndex 4, for example, always calls
                                // startTimeout(3000L).
                                if (!StoryDialog.stageVisited[24]) {

                                    switch (screen.stageIndex) {
                                        case 0:
                                        case 3:
                                        case 6:
                                        case 9:
                                        case 12:
                                        case 15: {
                                            TrapSprite trap = (TrapSprite) screen.sceneLayer.findSprite("trap_men");
                                            trap.setVisible(true);
                                            trap.setAlpha(0);
                                            break;
                                        }
                                        default:
                                            screen.startTimeout(3000L);
                                            break;
                                    }
                                } else {
                                    screen.startTimeout(3000L);
                                }
                            }
                        }
                    } else {
                        spawnReplacement();
                    }
                    if (!screen.timeoutEnabled) {
                        // Outside timeout mode a coin drops unless randInt(0, 5) returns 1. The
                        // kill sound and killCount are tied to that same roll, so a kill without a
                        // coin is not counted. In timeout mode all three happen every time.
                        if (DrawUtil.randInt(0, 5) != 1) {

                            screen.soundManager.play(SoundIds.KILL);
                            screen.playerSprite.killCount++;
                            // The single coin appears where the enemy died at a fixed 71 x 49
                            // size. It goes into itemList as well as sceneLayer, and the pickup
                            // code works from itemList.
                            TrapSprite coins = new TrapSprite("trap_jinbi", GameData.spriteCache.get(GameData.indexOfScene("trap_jinbi")), screen);
                            coins.setPosition(posX, posY);
                            coins.setSize(71, 49);
                            screen.sceneLayer.add(coins);
                            screen.itemList.add(coins);
                        }
                    } else {
                        screen.soundManager.play(SoundIds.KILL);
                        screen.playerSprite.killCount++;
                        TrapSprite coins = new TrapSprite("trap_jinbi", GameData.spriteCache.get(GameData.indexOfScene("trap_jinbi")), screen);
                        coins.setPosition(posX, posY);
                        coins.setSize(71, 49);
                        screen.sceneLayer.add(coins);
                        screen.itemList.add(coins);
                    }
                }
                break;
            }
            // States -1, 4 and 5 do nothing for these types; the enemy stays put until takeDamage
            // or outside code changes its state.
            case -1:
                break;
            case 0: {
                // Flip 0 when the enemy is left of the player, so it faces the player; setFlip
                // also updates the direction.
                setFlip(posX < screen.playerSprite.posX ? 0 : 1);
                advanceFrame(0, true);
                // A new random threshold between 10 and 50 goes to stateElapsed on each tick, so
                // how long the enemy idles varies.
                if (stateElapsed(DrawUtil.randInt(10, 50))) {
                    // The enemy reacts only once the player is within 450 px on x or it has been
                    // alerted before; after that it stays alerted at any distance.
                    if (alerted || Math.abs(posX - screen.playerSprite.posX) < 450f) {
                        if (!alerted)
                            alerted = true;
                        // When the player is neither jumping nor attacking, the randInt(0, 5) == 1
                        // roll picks a sidestep with a random sideDir and anything else picks the
                        // chase. A jumping or attacking player is never approached head-on: the
                        // enemy sidesteps instead.
                        if (!screen.playerSprite.isJumping() && !screen.playerSprite.isAttacking()) {
                            if (DrawUtil.randInt(0, 5) == 1) {
                                super.setState(6);
                                sideDir = DrawUtil.randInt(0, 1);
                            } else {
                                super.setState(1);
                            }
                        } else {
                            super.setState(6);
                            sideDir = DrawUtil.randInt(0, 1);
                        }
                    }
                }
                break;
            }
            case 1: {
                advanceFrame(1, true);
                setFlip(posX < screen.playerSprite.posX ? 0 : 1);
                // The chase target is a point attackRange away from the player on the enemy's own
                // side, so the enemy stops short instead of overlapping. For type 0 (range 100),
                // an enemy at x 500 with the player at x 800 aims for x 700. The step from
                // moveTowards is subtracted from the position.
                double[] v;
                if (posX < screen.playerSprite.posX) {
                    v = DrawUtil.moveTowards(getSpeed(), posX, posY,
                            screen.playerSprite.posX - attackRange[this.typeIndex], screen.playerSprite.posY);
                } else {
                    v = DrawUtil.moveTowards(getSpeed(), posX, posY,
                            screen.playerSprite.posX + attackRange[this.typeIndex], screen.playerSprite.posY);
                }
                posX -= v[0];
                posY -= v[1];
                // The wind-up starts only when the enemy is within 10 px of the player's y and
                // strictly closer than attackRange on x.
                if (Math.abs(posY - screen.playerSprite.posY) < 10) {
                    if (Math.abs(posX - screen.playerSprite.posX) < attackRange[this.typeIndex]) {
                        super.setState(7);
                    }
                }
                break;
            }
            case 2: {
                // Animation 2 plays once. When advanceFrame reports the end, the randInt(0, 5) ==
                // 1 roll sends the enemy to retreat 8 and anything else returns it to idle.
                setFlip(posX < screen.playerSprite.posX ? 0 : 1);
                switch (typeIndex) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 16: {
                        if (advanceFrame(2, false)) {
                            if (DrawUtil.randInt(0, 5) == 1)
                                super.setState(8);
                            else
                                super.setState(0);
                        }
                        break;
                    }
                }
                // checkPlayerHit runs on every tick of the attack, but only animation frames with
                // matching collision rows produce rects, so only those frames can hurt the player.
                checkPlayerHit();
                break;
            }
            case 3: {
                // Knocked-back arc. knockStepX is the horizontal step per tick, and fallSpeed grows by
                // the running stateTicks count. For example, with fallSpeed starting at z and
                // stateTicks at 0, the first three ticks add z, z+1 and z+3 to posY.
                advanceFrame(3, false);
                posX += knockStepX;
                fallSpeed += stateTicks++;
                posY += fallSpeed;
                // Reaching landingY ends the arc, resets landingY to -1, clears knockedBack and
                // returns the enemy to idle.
                if (posY >= landingY) {
                    stateTicks = 0;
                    posY = landingY;
                    landingY = -1;
                    knockedBack = false;
                    super.setState(0);
                }
                break;
            }
            case 4:
                break;
            case 5:
                break;
            // The sidestep keeps the facing set on entry. It moves getSpeed() in that direction on
            // x and half of getSpeed() on y, upward when sideDir is 1.
            case 6: {
                advanceFrame(1, true);
                posX += (this.getFlip() == 1) ? -this.getSpeed() : this.getSpeed();
                posY += (sideDir == 1) ? -this.getSpeed() / 2 : this.getSpeed() / 2;
                // The sidestep ends once the enemy has passed the player in its moving direction
                // and is farther away than a random 100–500 px. Then it chases again.
                if (this.getFlip() == 1 && posX < screen.playerSprite.posX && (Math.abs(posX - screen.playerSprite.posX) > DrawUtil.randInt(100, 500))) {
                    super.setState(1);
                }
                if (this.getFlip() == 0 && posX > screen.playerSprite.posX && (Math.abs(posX - screen.playerSprite.posX) > DrawUtil.randInt(100, 500))) {
                    super.setState(1);
                }
                break;
            }
            case 7: {

                // The wind-up faces the player and, after a random 0–10 threshold, turns into the
                // attack. The short wait gives the player a moment to react.
                setFlip(posX < screen.playerSprite.posX ? 0 : 1);
                advanceFrame(1, true);
                if (stateElapsed(DrawUtil.randInt(0, 10))) {
                    super.setState(2);
                }
                break;
            }
            case 8: {
                // The facing test is the reverse of the other states: flip 1 when left of the
                // player, so the enemy moves away from the player. It returns to idle once farther
                // than a random 300–500 px.
                setFlip(posX < screen.playerSprite.posX ? 1 : 0);
                advanceFrame(1, true);
                posX += (this.getFlip() == 1) ? -this.getSpeed() : this.getSpeed();
                if (Math.abs(posX - screen.playerSprite.posX) > DrawUtil.randInt(300, 500)) {
                    super.setState(0);
                }
                break;
            }
        }
    }

    /**
     * Damages the player at most once per call: it stops at the first collision rect that overlaps
     * the player's bounds while the vertical gap is within checkDis. It relies on
     * getCollisionRects, which yields rects only for the current animation frame.
     */
    private void checkPlayerHit() {
        ArrayList<Rect> rectList = this.getCollisionRects();
        for (int j = 0; j < rectList.size(); j++) {
            Rect r = rectList.get(j);
            // The vertical tolerance is normally 30 px. It is 80 for type 12, and for type 11
            // while in state 5, whose attacks reach farther up or down.
            int checkDis = 30;
            if (this.typeIndex == 12) {
                checkDis = 80;
            }
            if (this.typeIndex == 11 && this.state == 5) {
                checkDis = 80;
            }
            // Rect.intersect changes r to the overlap when it returns true. r is a fresh rect from
            // getCollisionRects, so nothing else sees the change.
            if (Math.abs(getY() - screen.playerSprite.posY) < checkDis && r.intersect(screen.playerSprite.getBounds())) {
                // The player is pushed 8 px away from the enemy's side and given a vertical value
                // of -8 before the damage is applied.
                screen.playerSprite.startKnockback(screen.playerSprite.posY, (this.posX < screen.playerSprite.posX) ? 8 : -8, -8);
                screen.playerSprite.takeDamage(this, attack);
                break;
            }
        }
    }

    /**
     * The death drop for the six bigger types. The coin count comes from randInt(8, 20) and is
     * multiplied by 4 in timeout mode, so a roll of 10 becomes 40. Coins scatter within 300 px of
     * posX on x and within the stage's y limits.
     */
    private void dropCoins() {
        TrapSprite coins;
        int coinCount = DrawUtil.randInt(8, 20);
        if (screen.timeoutEnabled) {
            coinCount *= 4;
        }

        for (int i = 0; i < coinCount; i++) {
            coins = new TrapSprite("trap_jinbi", GameData.spriteCache.get(GameData.indexOfScene(
                    "trap_jinbi")), screen);
            coins.setPosition(DrawUtil.randInt((int) posX - 300, (int) posX + 300),
                    DrawUtil.randInt(GameScene.minLimits[screen.stageIndex], GameScene.maxLimits[screen.stageIndex]));
            coins.setSize(71, 49);
            screen.sceneLayer.add(coins);
            screen.itemList.add(coins);
        }

        // On a boss map, bossDefeated is set when any enemy running this method dies. Only the
        // death states of types 11–15 and 17 call it.
        if (screen.isBossMap) {
            screen.bossDefeated = true;
        }
    }


    /**
     * Used in timeout mode to keep the enemy count steady: a new enemy of the same tag, built from
     * the cached sprite data, so the constructor recomputes its stats from the tables without
     * carrying damage over. Its size is copied, and it is added to both sceneLayer and enemyList
     * so update and the stage logic see it.
     */
    private void spawnReplacement() {
        Enemy clone = new Enemy(getKey(), GameData.spriteCache.get(GameData.indexOfScene(getKey())), screen);
        clone.setSize(getWidth(), getHeight());
        // The x position is random across the scene width with a 50 px margin on each side. The y
        // position is random between the stage's min and max limits, the same band update clamps
        // to.
        clone.setPosition(DrawUtil.randInt(50, (int) screen.sceneLayer.getWidth() - 50),
                DrawUtil.randInt(GameScene.minLimits[screen.stageIndex], GameScene.maxLimits[screen.stageIndex]));
        screen.sceneLayer.add(clone);
        screen.enemyList.add(clone);
    }

    /**
     * Draws the sprite, then for ordinary types in state 3 a health bar above it. The six types
     * 11–15 and 17 rely on their TopBar instead.
     */
    @Override
    public final void draw(Canvas c, Paint p) {
        super.draw(c, p);
        Bitmap bgBar, curBar;
        switch (typeIndex) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
                break;
            default:
                // health bar of a normal enemy while it is hurt
                if (state == 3) {
                    bgBar = GameBitmaps.enemyHpBack;
                    curBar = GameBitmaps.enemyHpFill;
                    // The background bar is centered on posX and raised by getBoundsH. Camera
                    // offsets are subtracted to turn world coordinates into screen coordinates.
                    c.drawBitmap(bgBar, this.posX - screen.cameraX - bgBar.getWidth() / 2, this.posY - screen.cameraY - this.getBoundsH(), p);
                    // Only hp/maxHp of the fill bitmap is drawn. With a 60 px fill, hp 300 and
                    // maxHp 900, the region is 60 * 300 / 900 = 20 px wide. Multiplying before
                    // dividing keeps integer precision.
                    DrawUtil.drawRegion(c, curBar, this.posX + 2 - bgBar.getWidth() / 2 - screen.cameraX, this.posY + 1 - screen.cameraY - this.getBoundsH(), 0, 0, curBar.getWidth() * this.hp / this.maxHp, curBar.getHeight(), p);
                }
        }

    }

    /**
     * Only delegates. Code in this class calls super.setState directly, which has the same effect.
     */
    @Override
    public final void setState(int state) {
        super.setState(state);
    }

    /**
     * Keeps direction in step with flip: flip 1 gives direction 1, and any other flip gives -1.
     * Movement code treats flip 1 as moving toward smaller posX.
     */
    @Override
    public final void setFlip(int flip) {
        super.setFlip(flip);
        if (this.getFlip() == 1) {
            this.setDirection(1);
        } else {
            this.setDirection(-1);
        }
    }

    /**
     * Called when the player hits this enemy. It returns early without effects in some states,
     * otherwise shows hit feedback, applies damage with a random critical, and picks the next
     * state: death at 0 hp, otherwise hurt or counterattack.
     */
    public final void takeDamage(int damage) {

        // Type 17 ignores hits in states -14 and 1, type 11 ignores them in -11 and 1, and no type
        // takes damage while dying. The combo counter does not advance on these ignored hits
        // either.
        if (typeIndex == 17 && (state == -14 || state == 1)) {
            return;
        }
        if (typeIndex == 11 && (state == -11 || state == 1)) {
            return;
        }
        if (state == -2) {
            return;
        }
        screen.soundManager.play(SoundIds.HIT);
        EffectSprite effect;
        // The list has one entry, so the random pick always yields effect_hit. Adding tags here
        // would vary the hit effect.
        String[] effectIds = new String[]{"effect_hit"};
        String tag = effectIds[DrawUtil.randInt(0, effectIds.length - 1)];
        effect = new EffectSprite(tag, GameData.spriteCache.get(GameData.indexOfScene(tag)), screen);
        effect.setPosition(posX, posY - getHeight() / 2);
        // Each hit that lands raises the player's hitCombo and shows it on the combo counter,
        // before the damage is known.
        screen.comboCounter.setVisible(true);
        screen.comboCounter.setState(1);
        ++screen.playerSprite.hitCombo;
        screen.comboCounter.label.setValue(screen.playerSprite.hitCombo);
        screen.spriteLayer.add(effect);
        // A critical happens when randInt(0, 30) returns 15: the damage is tripled (200 becomes
        // 600) and a second effect is drawn higher up. The floating digits show the tripled value.
        if (DrawUtil.randInt(0, 30) == 15) {
            damage *= 3;
            effect = new EffectSprite("effect_baoji", GameData.spriteCache.get(GameData.indexOfScene(
                    "effect_baoji")), screen);
            effect.setPosition(posX, posY - getHeight());
            screen.spriteLayer.add(effect);
        }
        hp -= damage;
        FloatingDigits digits = new FloatingDigits(screen, damage, 0);
        digits.setPosition(posX, posY - getHeight());
        digits.setAnimation("injurenum");
        screen.spriteLayer.add(digits);
        // hp is clamped at 0 so the bar never draws a negative width, and state -2 starts the
        // type's death sequence.
        if (hp <= 0) {
            hp = 0;
            super.setState(-2);
        } else {
            // The hurt state 3 is entered only from states outside this list. Hits during attacks,
            // charges, other special moves or an ongoing hurt keep the current move.
            if (state != -14
                    && state != -13
                    && state != 3
                    && state != 2
                    && state != -11
                    && state != 5
                    && state != 10
                    && state != 9) {

                // Types 11 and above go to 3 here; the nested checks always reach the same result
                // for the states that pass the test above.
                if (typeIndex >= 11) {
                    if (state != -13) {
                        super.setState(3);
                    }
                    if (typeIndex == 13) {
                        if (state != 14) {
                            super.setState(3);
                        }
                    }
                } else {
                    super.setState(3);
                }
            }

            // Ordinary types then have a randInt(0, 10) == 5 chance to switch straight to attack
            // 2. This can override the hurt state set just above and is checked even when the
            // enemy is mid-attack.
            if (typeIndex <= 10) {
                if (DrawUtil.randInt(0, 10) == 5) {
                    super.setState(2);
                }
            }
        }
    }

    /**
     * One tick. Returns at once after death has finished, otherwise runs the branch for this type.
     * Every branch then clamps posY to the stage's walkable band and updates the on-screen center
     * from the camera.
     */
    @Override
    public final void update() {
        if (state == -3) {
            return;
        }
        switch (typeIndex) {
            // Type 11: the chase ends in a wind-up (-14) and a ground-shaking strike (-12). Idle 0
            // either attacks when close or dashes (-11). Below half hp, the randInt(0, 5) == 1
            // rolls can also pick the long attack 5.
            case 11: {
                switch (state) {
                    // The wind-up lasts until stateElapsed(10), then the strike -12 starts.
                    case -14: {
                        advanceFrame(2, true);
                        if (stateElapsed(10)) {
                            super.setState(-12);
                        }
                        break;
                    }
                    case -13: {
                        advanceFrame(0, true);
                        if (stateElapsed(60)) {
                            if (hp < maxHp / 2) {
                                if (DrawUtil.randInt(0, 5) == 1) {
                                    super.setState(5);
                                } else {
                                    super.setState(0);
                                }
                            } else {
                                super.setState(0);
                            }
                        }
                        break;
                    }
                    case -12: {
                        // After the strike, the choice depends on hp: below half it is the long
                        // attack 5 on randInt(0, 5) == 1 and a normal attack 2 otherwise; at half
                        // or more it is the rest state -13.
                        if (advanceFrame(4, false)) {
                            if (hp < maxHp / 2) {
                                if (DrawUtil.randInt(0, 5) == 1) {
                                    super.setState(5);
                                } else {
                                    super.setState(2);
                                }
                            } else {
                                super.setState(-13);
                            }
                        }
                        // The screen shakes while animation frame 2 shows. It can shake for
                        // several ticks if the frame lasts more than one.
                        if (this.frameIndex == 2) {
                            screen.shake(6, 6, 0);
                        }
                        checkPlayerHit();
                        break;
                    }
                    case -11: {
                        if (advanceFrame(1, false)) {
                            // When the dash animation ends, the enemy jumps 600 px in its facing
                            // direction (left for flip 1) and then chases. The y clamp at the end
                            // of update does not limit x, so the jump can land beyond the player.
                            posX += getFlip() == 1 ? -600 : 600;
                            super.setState(1);
                            screen.shake(6, 6, 0);
                        }
                        checkPlayerHit();
                        break;
                    }
                    // Same exit steps as the basic death, but the kill always counts and dropCoins
                    // scatters the coins. Without timeout mode, the last enemy's death calls
                    // startTimeout(10000L) instead of the trap logic.
                    case -2: {
                        advanceFrame(4, false);
                        if (stateElapsed(20)) {
                            screen.sceneLayer.remove(this);
                            screen.playerSprite.gainExp(screen.playerSprite.exp + reward);
                            screen.enemyList.remove(this);
                            super.setState(-3);
                            screen.soundManager.play(SoundIds.KILL);
                            screen.playerSprite.killCount++;
                            if (screen.timeoutEnabled) {
                                spawnReplacement();
                            } else if (screen.enemyList.size() == 0) {
                                screen.startTimeout(10000L);
                            }
                            dropCoins();
                        }
                        break;
                    }
                    case -1: {
                        break;
                    }
                    case 0: {
                        setFlip(posX < screen.playerSprite.posX ? 0 : 1);
                        advanceFrame(0, true);
                        // When the enemy is within 300 px on x and 50 px on y it attacks; below
                        // half hp it may switch that to the long attack 5. When it is farther
                        // away, the randInt(0, 5) == 1 roll starts a dash, and otherwise it idles.
                        if (Math.abs(posX - screen.playerSprite.posX) < 300 && Math.abs(posY - screen.playerSprite.posY) < 50) {
                            super.setState(2);
                            if (hp < maxHp / 2) {
                                if (DrawUtil.randInt(0, 5) == 1) {
                                    super.setState(5);
                                }
                            }
                        } else {
                            if (DrawUtil.randInt(0, 5) == 1) {
                                super.setState(-11);
                            }
                        }
                        break;
                    }
                    case 1: {
                        advanceFrame(2, true);
                        setFlip(posX < screen.playerSprite.posX ? 0 : 1);
                        double[] v;
                        if (posX < screen.playerSprite.posX) {
                            v = DrawUtil.moveTowards(getSpeed(), posX, posY,
                                    screen.playerSprite.posX - attackRange[typeIndex], screen.playerSprite.posY);
                        } else {
                            v = DrawUtil.moveTowards(getSpeed(), posX, posY,
                                    screen.playerSprite.posX + attackRange[typeIndex], screen.playerSprite.posY);
                        }
                        posX -= v[0];
                        posY -= v[1];
                        // Reaching the player in line and in range starts the wind-up -14, not a
                        // direct attack as in updateBasic.
                        if (Math.abs(posY - screen.playerSprite.posY) < 10) {
                            if (Math.abs(posX - screen.playerSprite.posX) < attackRange[typeIndex]) {
                                super.setState(-14);
                            }
                        }
                        break;
                    }
                    case 2: {
                        setFlip(posX < screen.playerSprite.posX ? 0 : 1);
                        if (advanceFrame(3, false)) {
                            super.setState(-13);
                        }
                        checkPlayerHit();
                        break;
                    }
                    case 3: {
                        // Once the hurt animation ends, the randInt(1, 3) == 2 roll dashes and
                        // anything else returns to idle.
                        if (advanceFrame(0, false)) {
                            if (DrawUtil.randInt(1, 3) == 2) {
                                super.setState(-11);
                            } else {
                                super.setState(0);
                            }
                        }
                        break;
                    }
                    case 4: {
                        break;
                    }
                    // The long attack loops animation 5 until stateElapsed(30). It shakes on frame
                    // 5 and tests for a hit only every 13th tick: tick goes from 0 to 13 before
                    // the test runs and resets. Ending the state also resets tick.
                    case 5: {
                        advanceFrame(5, true);
                        if (stateElapsed(30)) {
                            if (DrawUtil.randInt(0, 8) == 2) {
                                super.setState(-11);
                            } else {
                                super.setState(0);
                            }
                            tick = 0;
                        }
                        if (this.frameIndex == 5) {
                            screen.shake(6, 6, 0);
                        }
                        tick++;
                        if (tick > 12) {
                            checkPlayerHit();
                            tick = 0;
                        }
                        break;
                    }
                    // Same sidestep as updateBasic. It ends once the enemy has passed the player
                    // by a random 100–500 px.
                    case 6: {
                        advanceFrame(1, true);
                        posX += (this.getFlip() == 1) ? -this.getSpeed() : this.getSpeed();
                        posY += (sideDir == 1) ? -this.getSpeed() / 2 : this.getSpeed() / 2;
                        if (this.getFlip() == 1 && posX < screen.playerSprite.posX && (Math.abs(posX - screen.playerSprite.posX) > DrawUtil.randInt(100, 500))) {
                            super.setState(1);
                        }
                        if (this.getFlip() == 0 && posX > screen.playerSprite.posX && (Math.abs(posX - screen.playerSprite.posX) > DrawUtil.randInt(100, 500))) {
                            super.setState(1);
                        }
                        break;
                    }
                    case 7: {
                        setFlip(posX < screen.playerSprite.posX ? 0 : 1);
                        advanceFrame(0, true);
                        if (stateElapsed(30)) {
                            super.setState(2);
                        }
                        break;
                    }
                    case 8: {
                        setFlip(posX < screen.playerSprite.posX ? 1 : 0);
                        advanceFrame(1, true);
                        posX += (this.getFlip() == 1) ? -this.getSpeed() : this.getSpeed();
                        if (Math.abs(posX - screen.playerSprite.posX) > DrawUtil.randInt(300, 500)) {
                            super.setState(0);
                        }
                        break;
                    }
                }
                break;
            }
            // Types 12 and 17 share one machine. Idle 0 picks a chase 1, an attack 5 or an attack
            // 2. The chase chooses by distance. Attacks 2 and 5 lead to the slow approach -13,
            // which returns to the chase after 61 ticks. States 9 and 10 are charges that hit on
            // every second tick.
            case 12:
            case 17: {

                switch (state) {
                    case -14: {
                        // Waits for stateElapsed(30). One randInt(0, 1) roll picks attack 5; the
                        // other outcome splits again between charge 9 and attack 2.
                        if (stateElapsed(30)) {
                            if (DrawUtil.randInt(0, 1) == 1) {
                                if (DrawUtil.randInt(0, 1) == 1) {
                                    super.setState(9);
                                } else {
                                    super.setState(2);
                                }
                            } else {
                                super.setState(5);
                            }
                        }
                        break;
                    }
                    case -13: {
                        // A half-speed approach. From the left, the target distance changes each
                        // tick by a random ±50 around attackRange; from the right it is exactly
                        // attackRange.
                        setFlip(posX <= screen.playerSprite.posX ? 0 : 1);
                        advanceFrame(1, true);
                        double[] v;
                        if (posX < screen.playerSprite.posX) {
                            v = DrawUtil.moveTowards(getSpeed() / 2, posX, posY,
                                    screen.playerSprite.posX - DrawUtil.randInt(attackRange[typeIndex] - 50, attackRange[typeIndex] + 50), screen.playerSprite.posY);
                        } else {
                            v = DrawUtil.moveTowards(getSpeed() / 2, posX, posY,
                                    screen.playerSprite.posX + attackRange[typeIndex], screen.playerSprite.posY);
                        }
                        posX -= v[0];
                        posY -= v[1];
                        // stateTicks is counted by hand here instead of through stateElapsed. It
                        // is reset to 0 before leaving, so the count starts fresh the next time
                        // this state is entered.
                        stateTicks++;
                        if (stateTicks > 60) {
                            stateTicks = 0;
                            super.setState(1);
                        }
                        break;
                    }
                    case -2: {
                        // Death uses animation 6 for these types. The exit order otherwise matches
                        // type 11, with the kill sound and count coming after the replacement or
                        // timeout choice.
                        advanceFrame(6, false);
                        if (stateElapsed(20)) {
                            screen.sceneLayer.remove(this);
                            screen.playerSprite.gainExp(screen.playerSprite.exp + reward);
                            screen.enemyList.remove(this);
                            super.setState(-3);
                            if (screen.timeoutEnabled) {
                                spawnReplacement();
                            } else if (screen.enemyList.size() == 0) {
                                screen.startTimeout(10000L);
                            }
                            screen.soundManager.play(SoundIds.KILL);
                            screen.playerSprite.killCount++;
                            dropCoins();
                        }
                        break;
                    }
                    case -1: {
                        break;
                    }
                    case 0: {
                        setFlip(posX <= screen.playerSprite.posX ? 0 : 1);
                        advanceFrame(0, true);
                        if (stateElapsed(30)) {
                            if (DrawUtil.randInt(0, 1) == 1) {
                                super.setState(1);
                            } else {
                                if (DrawUtil.randInt(0, 1) == 1) {
                                    super.setState(5);
                                } else {
                                    super.setState(2);
                                }
                            }
                        }
                        break;
                    }
                    case 1: {
                        advanceFrame(1, true);
                        setFlip(posX < screen.playerSprite.posX ? 0 : 1);
                        double[] v;
                        if (posX < screen.playerSprite.posX) {
                            v = DrawUtil.moveTowards(getSpeed(), posX, posY,
                                    screen.playerSprite.posX - attackRange[typeIndex], screen.playerSprite.posY);
                        } else {
                            v = DrawUtil.moveTowards(getSpeed(), posX, posY,
                                    screen.playerSprite.posX + attackRange[typeIndex], screen.playerSprite.posY);
                        }
                        posX -= v[0];
                        posY -= v[1];
                        // Within 50 px on y: more than 100 and at most 250 px on x picks charge 9
                        // or attack 2; more than 250 and under 500 picks attack 5. At 100 px or
                        // less, or 500 or more, the enemy keeps chasing.
                        if (Math.abs(posY - screen.playerSprite.posY) < 50) {
                            if (Math.abs(posX - screen.playerSprite.posX) > 100 && Math.abs(posX - screen.playerSprite.posX) <= 250) {
                                if (DrawUtil.randInt(0, 1) == 1) {
                                    super.setState(9);
                                } else
                                    super.setState(2);
                            } else if (Math.abs(posX - screen.playerSprite.posX) > 250 && Math.abs(posX - screen.playerSprite.posX) < 500) {
                                super.setState(5);
                            }
                        }
                        break;
                    }
                    case 2: {
                        setFlip(posX <= screen.playerSprite.posX ? 0 : 1);
                        if (advanceFrame(2, false)) {
                            super.setState(-13);
                        }
                        checkPlayerHit();
                        break;
                    }
                    case 3: {
                        // After the hurt animation, a randInt(0, 1) roll may start charge 9.
                        // sideDir is set toward the player, but this type's charge moves by flip.
                        // Otherwise the enemy stays in state 3 until something else changes it.
                        if (advanceFrame(5, false)) {
                            if (DrawUtil.randInt(0, 1) == 1) {
                                super.setState(9);
                                sideDir = posX < screen.playerSprite.posX ? 0 : 1;
                            }
                        }
                        break;
                    }
                    case 4: {
                        break;
                    }
                    case 5: {
                        if (advanceFrame(3, false)) {
                            tick = 0;
                            super.setState(-13);
                        }
                        checkPlayerHit();
                        break;
                    }
                    case 9: {
                        advanceFrame(4, true);
                        // The charge moves 40 px per tick in the facing direction for
                        // stateElapsed(12). Every second tick, a bounds overlap within 23 px on y
                        // deals the unscaled baseAttack, and then checkPlayerHit runs as well, so
                        // one tick can hit twice.
                        posX += (this.getFlip() == 1) ? -40 : 40;
                        if (stateElapsed(12)) {
                            tick = 0;
                            super.setState(0);
                        }
                        tick++;
                        if (tick > 1) {
                            if (Math.abs(screen.playerSprite.posY - posY) < 23 && this.getBounds().intersect(screen.playerSprite.getBounds())) {
                                screen.playerSprite.takeDamage(this, baseAttack[typeIndex]);
                            }
                            tick = 0;
                            checkPlayerHit();
                        }
                        break;
                    }
                    case 10: {
                        advanceFrame(4, true);
                        // A shorter, faster charge: 50 px per tick until stateElapsed(3). The
                        // bounds are tested every second tick and deal the scaled attack.
                        posX += (this.getFlip() == 1) ? -50 : 50;
                        if (stateElapsed(3)) {
                            super.setState(-13);
                            tick = 0;
                        }
                        tick++;
                        if (tick > 1) {
                            tick = 0;
                            if (this.getBounds().intersect(screen.playerSprite.getBounds())) {
                                screen.playerSprite.takeDamage(this, attack);
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Type 13: idle 0 always leads to the chase. Close range gives attack 2, medium range
            // gives attack 5, and below half hp the charge 9 becomes available. States 9 and 10
            // are 100 px-per-tick charges that return to the third-speed approach -13.
            case 13: {

                switch (state) {
                    case -14: {
                        // Waits for stateElapsed(30). One randInt(0, 1) roll picks charge 10; the
                        // other outcome splits between charge 9 and attack 5.
                        if (stateElapsed(30)) {
                            if (DrawUtil.randInt(0, 1) == 1) {
                                if (DrawUtil.randInt(0, 1) == 1) {
                                    super.setState(9);
                                } else {
                                    super.setState(5);
                                }
                            } else {
                                super.setState(10);
                            }
                        }
                        break;
                    }
                    case -13: {
                        setFlip(posX <= screen.playerSprite.posX ? 0 : 1);
                        advanceFrame(1, true);
                        double[] v;
                        if (posX < screen.playerSprite.posX) {
                            // The approach runs at a third of the speed. After stateElapsed(60)
                            // the enemy charges if hp is below half, and otherwise idles.
                            v = DrawUtil.moveTowards(getSpeed() / 3, posX, posY,
                                    screen.playerSprite.posX - attackRange[typeIndex], screen.playerSprite.posY);
                        } else {
                            v = DrawUtil.moveTowards(getSpeed() / 3, posX, posY,
                                    screen.playerSprite.posX + attackRange[typeIndex], screen.playerSprite.posY);
                        }
                        posX -= v[0];
                        posY -= v[1];

                        if (stateElapsed(60)) {
                            if (hp < maxHp / 2) {
                                super.setState(9);
                            } else {
                                super.setState(0);
                            }
                        }
                        break;
                    }
                    case -2: {
                        advanceFrame(0, false);
                        if (stateElapsed(20)) {
                            screen.sceneLayer.remove(this);
                            screen.playerSprite.gainExp(screen.playerSprite.exp + reward);
                            screen.enemyList.remove(this);
                            super.setState(-3);
                            if (screen.timeoutEnabled) {
                                spawnReplacement();
                            } else if (screen.enemyList.size() == 0) {
                                screen.startTimeout(10000L);
                            }
                            screen.soundManager.play(SoundIds.KILL);
                            screen.playerSprite.killCount++;
                            dropCoins();
                        }
                        break;
                    }
                    case -1: {
                        break;
                    }
                    case 0: {
                        setFlip(posX <= screen.playerSprite.posX ? 0 : 1);
                        advanceFrame(0, true);
                        if (stateElapsed(30)) {
                            super.setState(1);
                        }
                        break;
                    }
                    case 1: {
                        advanceFrame(1, true);
                        setFlip(posX <= screen.playerSprite.posX ? 0 : 1);
                        double[] v;
                        if (posX < screen.playerSprite.posX) {
                            v = DrawUtil.moveTowards(getSpeed(), posX, posY,
                                    screen.playerSprite.posX - attackRange[typeIndex], screen.playerSprite.posY);
                        } else {
                            v = DrawUtil.moveTowards(getSpeed(), posX, posY,
                                    screen.playerSprite.posX + attackRange[typeIndex], screen.playerSprite.posY);
                        }
                        posX -= v[0];
                        posY -= v[1];
                        // When within 20 px of the player's y: 200 to 400 px on x picks attack 5,
                        // and under 200 picks attack 2. When out of line, a gap of 200 to 400 px
                        // and hp below half start charge 9. In all other cases the chase goes on.
                        if (Math.abs(posY - screen.playerSprite.posY) < 20) {
                            if (Math.abs(posX - screen.playerSprite.posX) > 200 && Math.abs(posX - screen.playerSprite.posX) < 400) {
                                super.setState(5);
                            } else {
                                if (Math.abs(posX - screen.playerSprite.posX) < 200) {
                                    super.setState(2);
                                }
                            }
                        } else {
                            if (Math.abs(posX - screen.playerSprite.posX) > 200 && Math.abs(posX - screen.playerSprite.posX) < 400 && hp < maxHp / 2) {
                                super.setState(9);
                            }
                        }
                        break;
                    }
                    case 2: {
                        setFlip(posX < screen.playerSprite.posX ? 0 : 1);
                        // Attack 2 repeats itself. tick counts finished swings and is compared to
                        // a new randInt(2, 5) each time: if that roll gives 3, the attack ends on
                        // the fourth finished swing, clearing tick on the way out.
                        if (advanceFrame(2, false)) {
                            tick++;
                            if (tick > DrawUtil.randInt(2, 5)) {
                                super.setState(0);
                                tick = 0;
                            } else {
                                super.setState(2);
                            }
                        }
                        checkPlayerHit();
                        break;
                    }
                    case 3: {
                        if (advanceFrame(0, false)) {
                            // After the hurt animation, a randInt(0, 1) roll picks attack 2 or the
                            // wind-up -14.
                            if (DrawUtil.randInt(0, 1) == 1) {
                                super.setState(2);
                            } else {
                                super.setState(-14);
                            }
                        }
                        break;
                    }
                    case 4: {
                        break;
                    }
                    case 5: {
                        if (advanceFrame(3, false)) {
                            // When attack 5 ends, the randInt(0, 8) == 2 roll starts charge 9 and
                            // anything else starts the approach -13.
                            if (DrawUtil.randInt(0, 8) == 2) {
                                super.setState(9);
                            } else {
                                super.setState(-13);
                            }
                        }
                        checkPlayerHit();
                        break;
                    }
                    case 9: {
                        advanceFrame(4, true);
                        // The charge moves 100 px per tick in the facing direction until
                        // stateElapsed(3). Every second tick, a bounds overlap deals the scaled
                        // attack; no y tolerance is checked.
                        posX += (this.getFlip() == 1) ? -100 : 100;
                        if (stateElapsed(3)) {
                            super.setState(-13);
                            tick = 0;
                        }
                        tick++;
                        if (tick > 1) {
                            tick = 0;
                            if (this.getBounds().intersect(screen.playerSprite.getBounds())) {
                                screen.playerSprite.takeDamage(this, attack);
                            }
                        }
                        break;
                    }
                    case 10: {
                        advanceFrame(4, true);
                        posX += (this.getFlip() == 1) ? -100 : 100;
                        if (stateElapsed(3)) {
                            super.setState(-13);
                            tick = 0;
                        }
                        tick++;
                        if (tick > 1) {
                            tick = 0;
                            if (this.getBounds().intersect(screen.playerSprite.getBounds())) {
                                screen.playerSprite.takeDamage(this, attack);
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Type 14: the same structure as types 12 and 17, with a third-speed approach. Its
            // charge 9 moves toward the player by sideDir instead of by facing.
            case 14: {

                switch (state) {
                    case -14: {
                        if (stateElapsed(30)) {
                            if (DrawUtil.randInt(0, 1) == 1) {
                                if (DrawUtil.randInt(0, 1) == 1) {
                                    super.setState(9);
                                } else {
                                    super.setState(2);
                                }
                            } else {
                                super.setState(5);
                            }
                        }
                        break;
                    }
                    case -13: {
                        // The approach runs at a third of the speed, and after stateElapsed(60) it
                        // leads to attack 5 if hp is below half and to idle otherwise.
                        setFlip(posX <= screen.playerSprite.posX ? 0 : 1);
                        advanceFrame(1, true);
                        double[] v;
                        if (posX < screen.playerSprite.posX) {
                            v = DrawUtil.moveTowards(getSpeed() / 3, posX, posY,
                                    screen.playerSprite.posX - attackRange[typeIndex], screen.playerSprite.posY);
                        } else {
                            v = DrawUtil.moveTowards(getSpeed() / 3, posX, posY,
                                    screen.playerSprite.posX + attackRange[typeIndex], screen.playerSprite.posY);
                        }
                        posX -= v[0];
                        posY -= v[1];

                        if (stateElapsed(60)) {
                            if (hp < maxHp / 2) {
                                super.setState(5);
                            } else {
                                super.setState(0);
                            }
                        }
                        break;
                    }
                    case -2: {
                        advanceFrame(0, false);
                        if (stateElapsed(20)) {
                            screen.sceneLayer.remove(this);
                            screen.playerSprite.gainExp(screen.playerSprite.exp + reward);
                            screen.enemyList.remove(this);
                            super.setState(-3);
                            if (screen.timeoutEnabled) {
                                spawnReplacement();
                            } else if (screen.enemyList.size() == 0) {
                                screen.startTimeout(10000L);
                            }
                            screen.soundManager.play(SoundIds.KILL);
                            screen.playerSprite.killCount++;
                            dropCoins();
                        }
                        break;
                    }
                    case -1: {
                        break;
                    }
                    case 0: {
                        setFlip(posX <= screen.playerSprite.posX ? 0 : 1);
                        advanceFrame(0, true);
                        if (stateElapsed(30)) {
                            if (DrawUtil.randInt(0, 1) == 1) {
                                super.setState(1);
                            } else {
                                if (DrawUtil.randInt(0, 1) == 1) {
                                    super.setState(5);
                                } else {
                                    super.setState(2);
                                }
                            }
                        }
                        break;
                    }
                    case 1: {
                        advanceFrame(1, true);
                        setFlip(posX < screen.playerSprite.posX ? 0 : 1);
                        double[] v;
                        if (posX < screen.playerSprite.posX) {
                            v = DrawUtil.moveTowards(getSpeed(), posX, posY,
                                    screen.playerSprite.posX - attackRange[typeIndex], screen.playerSprite.posY);
                        } else {
                            v = DrawUtil.moveTowards(getSpeed(), posX, posY,
                                    screen.playerSprite.posX + attackRange[typeIndex], screen.playerSprite.posY);
                        }
                        posX -= v[0];
                        posY -= v[1];

                        // The two x ranges overlap. Within 20 px on y, a gap of 320 px meets the
                        // first test and picks attack 2; 400 px picks attack 5; 200 px or less
                        // keeps chasing.
                        if (Math.abs(posY - screen.playerSprite.posY) < 20) {
                            if (Math.abs(posX - screen.playerSprite.posX) > 200 && Math.abs(posX - screen.playerSprite.posX) < 350) {
                                super.setState(2);
                            } else if (Math.abs(posX - screen.playerSprite.posX) > 300 && Math.abs(posX - screen.playerSprite.posX) < 500) {
                                super.setState(5);
                            }
                        }
                        break;
                    }
                    case 2: {
                        setFlip(posX <= screen.playerSprite.posX ? 0 : 1);
                        if (advanceFrame(2, false)) {
                            super.setState(-13);
                        }
                        checkPlayerHit();
                        break;
                    }
                    case 3: {
                        if (advanceFrame(0, false)) {
                            if (DrawUtil.randInt(0, 1) == 1) {
                                // sideDir is set toward the player (0 when the enemy is to the
                                // player's left) and read by charge 9. Because the field is
                                // static, another enemy can change it during the charge.
                                super.setState(9);
                                sideDir = posX < screen.playerSprite.posX ? 0 : 1;
                            }
                        }
                        break;
                    }
                    case 4: {
                        break;
                    }
                    case 5: {
                        if (advanceFrame(3, false)) {
                            super.setState(-13);
                        }
                        checkPlayerHit();
                        break;
                    }
                    case 9: {
                        advanceFrame(2, true);
                        // Moves 50 px per tick by sideDir, checks the bounds every second tick
                        // within 23 px on y for unscaled baseAttack damage, runs checkPlayerHit on
                        // every tick, and ends at stateElapsed(12).
                        posX += (sideDir == 0) ? 50 : -50;
                        tick++;
                        if (tick > 1) {
                            tick = 0;
                            if (Math.abs(screen.playerSprite.posY - posY) < 23 && this.getBounds().intersect(screen.playerSprite.getBounds())) {
                                screen.playerSprite.takeDamage(this, baseAttack[typeIndex]);
                            }
                        }
                        if (stateElapsed(12)) {
                            tick = 0;
                            super.setState(0);
                        }
                        checkPlayerHit();
                        break;
                    }
                    case 10: {
                        advanceFrame(1, true);
                        posX += (this.getFlip() == 1) ? -50 : 50;
                        if (stateElapsed(3)) {
                            super.setState(-13);
                            tick = 0;
                        }
                        tick++;
                        if (tick > 1) {
                            tick = 0;
                            if (this.getBounds().intersect(screen.playerSprite.getBounds())) {
                                screen.playerSprite.takeDamage(this, attack);
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Type 15 always faces flip 1 and moves only vertically: -14 closes in on the player's
            // y 5 px per tick. checkPlayerHit runs after whatever state is active, on every tick
            // of this branch.
            case 15: {
                setFlip(1);
                switch (state) {
                    case -14: {
                        advanceFrame(0, false);
                        // posY moves 5 px toward the player each tick. When the gap falls under 30
                        // px, a randInt(0, 1) roll picks attack 5 or attack 2.
                        posY += (this.posY < screen.playerSprite.posY) ? 5 : -5;
                        if (Math.abs(posY - screen.playerSprite.posY) < 30) {
                            if (DrawUtil.randInt(0, 1) == 1) {
                                super.setState(5);
                            } else {
                                super.setState(2);
                            }
                        }
                        break;
                    }
                    case -13: {
                        // idle, then line up with the player again
                        advanceFrame(0, true);
                        if (stateElapsed(30)) {
                            super.setState(-14);
                        }
                        break;
                    }
                    case -2: {
                        advanceFrame(0, false);
                        if (stateElapsed(20)) {
                            screen.sceneLayer.remove(this);
                            screen.playerSprite.gainExp(screen.playerSprite.exp + reward);
                            screen.enemyList.remove(this);
                            super.setState(-3);
                            if (screen.timeoutEnabled) {
                                spawnReplacement();
                            } else if (screen.enemyList.size() == 0) {
                                screen.startTimeout(10000L);
                            }
                            screen.soundManager.play(SoundIds.KILL);
                            screen.playerSprite.killCount++;
                            dropCoins();
                        }
                        break;
                    }
                    case 0: {
                        advanceFrame(0, true);
                        // After stateElapsed(50), the enemy attacks with 2 or 5, or rests in -13.
                        if (stateElapsed(50)) {
                            if (DrawUtil.randInt(0, 1) == 1) {
                                if (DrawUtil.randInt(0, 1) == 1) {
                                    super.setState(2);
                                } else {
                                    super.setState(5);
                                }
                            } else {
                                super.setState(-13);
                            }
                        }
                        break;
                    }
                    case 2: {
                        if (advanceFrame(1, false)) {
                            super.setState(0);
                        }
                        break;
                    }
                    case 3: {
                        // When the hurt animation ends, it goes to idle, the vertical alignment
                        // -14 or attack 2. The looping animation 0 and the stateElapsed(30) test
                        // below run on every tick of this state as well.
                        if (advanceFrame(3, false)) {
                            if (DrawUtil.randInt(0, 1) == 1) {
                                super.setState(0);
                            } else {
                                if (DrawUtil.randInt(0, 1) == 1) {
                                    super.setState(-14);
                                } else {
                                    super.setState(2);
                                }
                            }

                        }
                        advanceFrame(0, true);
                        if (stateElapsed(30)) {
                            super.setState(-14);
                        }
                        break;
                    }
                    case 4:
                        break;
                    case 5: {
                        if (advanceFrame(2, false)) {
                            super.setState(-13);
                        }
                        break;
                    }
                }
                // Shared by all type 15 states, including the death sequence, so contact can still
                // hurt the player until the enemy reaches -3.
                checkPlayerHit();
                break;
            }
            default: {
                updateBasic();
                break;
            }
        }

        // Keeps the enemy inside the stage's walkable band. If minLimits for the stage is 300, a
        // posY of 280 becomes 300. Only y is limited.
        if (posY < GameScene.minLimits[screen.stageIndex]) {
            posY = GameScene.minLimits[screen.stageIndex];
        }
        if (posY > GameScene.maxLimits[screen.stageIndex]) {
            posY = GameScene.maxLimits[screen.stageIndex];
        }
        // The drawing center is the world position minus the camera offset.
        this.setCenter(new PointF(posX - screen.cameraX, posY - screen.cameraY));
    }

    /**
     * Return a list of offset collision rects.
     */
    @Override
    public final ArrayList getCollisionRects() {
        // Rows of collision are read as animation index, frame, x offset, y offset, width and
        // height. Only rows that match the current animIndex and frame produce a rect.
        ArrayList rects = new ArrayList();
        // A negative frame yields an empty list, so checkPlayerHit finds nothing to test.
        if (frame < 0) {
            return rects;
        }
        for (int i = 0; i < collision.length; i++) {
            if (collision[i][0] != animIndex || collision[i][1] != frame)
                continue;
            Rect box = new Rect();
            // For flip 0 the x offset is mirrored around posX. With posX 500, cameraX 100, offset
            // 20 and width 40, flip 1 gives left 420 and right 460, and flip 0 gives left 340 and
            // right 380. Only x has the camera subtracted; y stays in world units.
            if (this.getFlip() == 0) {
                box.left = (int) posX - collision[i][2] - collision[i][4] - (int) screen.cameraX;
                box.top = collision[i][3] + (int) posY;
                box.right = box.left + collision[i][4];
                box.bottom = box.top + collision[i][5];
            } else {
                box.left = collision[i][2] + (int) posX - (int) screen.cameraX;
                box.top = collision[i][3] + (int) posY;
                box.right = box.left + collision[i][4];
                box.bottom = box.top + collision[i][5];
            }
            rects.add(box);
        }
        // frame is set to -1 after use, so a second call returns an empty list until frame is set
        // to a non-negative value again. This limits hit testing to once per such update.
        frame = -1;
        return rects;
    }

    /**
     * Return the sprite's offset collision rectangle.
     */
    @Override
    public final Rect getBounds() {
        // A rect as wide as the sprite, centered on posX, reaching from posY - height up to the
        // feet at posY. A 100 x 120 sprite at (400, 500) gives (350, 380, 450, 500) before
        // toScreen converts it.
        return toScreen(new Rect((int) (posX - this.getWidth() / 2), (int) (posY - this.getHeight()), (int) (posX + this.getWidth() / 2), (int) posY));
    }

}
