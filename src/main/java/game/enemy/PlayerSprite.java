/*
 * Player-controlled hero sprite that holds HP, MP, experience, level and skill timers, and is
 * driven by repeated calls to update. Each update may drink a potion from scene.packetLayer when
 * HP or MP falls under the settings sliders. It also advances the blink flash, runs auto-attack
 * and ends expired skills. It then steps the animation of the current state and calls
 * strikeEnemies during every combo step and skill. Attack and defense come from level plus items
 * equipped in scene.packetLayer, while skill damage, cost and duration read the shared
 * GameData.skillLevels array. HP, MP, experience and skill changes are saved through
 * scene.renderer as they happen. When takeDamage pushes HP below zero, the death state fades the
 * sprite out and then shows either a story dialog or the revive dialog that ReviveDialogRunner
 * builds.
 */
package game.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import app.game.main.act.result.FloatingDigits;
import app.game.main.act.result.GameData;
import app.game.main.act.result.GameScene;
import app.game.main.act.result.StoryDialog;
import game.common.DrawUtil;
import game.common.Renderer;
import game.common.SoundIds;
import jjx.game.base.AnimatedSprite;
import jjx.game.item.HealingPotion;
import jjx.game.item.PotionItem;
import jjx.game.item.ShopItem;

public final class PlayerSprite extends AnimatedSprite {
    public final int baseSpeed = 7, noTarget = -1;
    public final float accel = 0.02F;
    /**
     * animTimer counts update calls since it was last set and is capped at 20; a combo step chains
     * into the next only if it is below 8 when the step's animation ends. chargeTicks paces
     * auto-attack, and flashAlpha is the alpha used on the dim ticks of a flash.
     */
    public int animTimer = 20, chargeTicks, exp, flashAlpha;
    public boolean autoAttack, flashing;
    /**
     * These three arrays are indexed by skill id 0 to 3, matching scene.skillButtons.
     */
    public int[] skillProgress = new int[4];
    /**
     * Holds System.currentTimeMillis values; update measures elapsed time against them only while
     * the matching skillActive entry is set.
     */
    public long[] skillStartTimes = new long[4];
    public boolean[] skillActive = new boolean[4];
    public float acceleration = 0.02F;
    public float deceleration = -0.02F;
    public GameScene scene;
    public int level;
    public int speed;
    public int frameOffset = 0;
    public int stepSize = 5;
    public int stepRange = 100;
    public int stepScale = 1;
    public int hp, mp;
    public int killCount;
    /**
     * The hit combo that the combo counter shows.
     */
    public int hitCombo = 1;
    /**
     * These caps, like expThreshold below, only grow, and only in gainExp. Each level-up adds the
     * new level times 30 to maxHp, times 20 to maxMp and times 300 to the threshold.
     */
    public int maxHp = 500, maxMp = 300;
    public int expThreshold = 3000;
    public int flashTimer, flashStep;

    public PlayerSprite(String name, ArrayList frames, GameScene scene) {
        super(name, frames, scene);
        this.scene = scene;
        setState(0);
        hp = maxHp;
        mp = maxMp;
        exp = 0;
        resetDelay();
    }

    @Override
    public final int getWidth() { return 40; }
    @Override
    public final int getHeight() { return 40; }
    @Override
    public final Rect getBounds() {
        // A 40 by 40 box centred on posX with its bottom edge at posY, so posY marks the feet; the
        // box is passed through toScreen before it is returned.
        return toScreen(new Rect((int) (posX - 20), (int) (posY - 40), (int) (posX + 20), (int) posY)); }
    public final int getAttackMin() {
// stage 0 before story event 24 uses fixed high values, otherwise level*16+45 plus equipment bonuses
        return scene.stageIndex == 0 && !StoryDialog.stageVisited[24] ? equipmentPower() + 845 : level * 16 + 45 + equipmentPower();
    }
    /**
     * Always 20 above getAttackMin on either branch; e.g. level 10 with nothing equipped gives 205
     * to 225.
     */
    public final int getAttackMax() {
        return scene.stageIndex == 0 && !StoryDialog.stageVisited[24] ? equipmentPower() + 865 : level * 16 + 65 + equipmentPower();
    }
    /**
     * Damage is base times (skill level + 2); e.g. skill 0 at level 0 gives 100 + 1*100 = 200, and
     * skill 3 at level 2 gives 250 + 3*250 = 1000. Ids outside 0 to 3 give 0.
     */
    public static int skillDamage(int skillId) {
        int base;
        switch (skillId) {
        case 0:
            base = 100;
            base += (GameData.skillLevels[skillId] + 1) * 100;
            return base;
        case 2:
            base = 150;
            base += (GameData.skillLevels[skillId] + 1) * 150;
            return base;
        case 1:
            base = 50;
            base += (GameData.skillLevels[skillId] + 1) * 50;
            return base;
        case 3:
            base = 250;
            base += (GameData.skillLevels[skillId] + 1) * 250;
            return base;
        default:
            return 0;
        }
    }
    /**
     * Cost is base plus (skill level + 1) times a per-skill multiplier; e.g. skill 1 costs 80 +
     * 200 = 280 at level 0 and 80 + 600 = 680 at level 2. Ids outside 0 to 3 cost 0.
     */
    public static int skillMpCost(int skillId) {
        int base, mult;
        switch (skillId) {
        case 0:
            base = 60;
            mult = 100;
            base += (GameData.skillLevels[skillId] + 1) * mult;
            return base;
        case 2:
            base = 120;
            mult = 300;
            base += (GameData.skillLevels[skillId] + 1) * mult;
            return base;
        case 1:
            base = 80;
            mult = 200;
            base += (GameData.skillLevels[skillId] + 1) * mult;
            return base;
        case 3:
            base = 150;
            mult = 400;
            base += (GameData.skillLevels[skillId] + 1) * mult;
            return base;
        default:
            return 0;
        }
    }
    /**
     * Adds getAttackBonus of the equipped "fujian", "toukui" and "fushou". An empty slot adds 0.
     * getDefense reads getDefenseBonus of its pieces instead.
     */
    private int equipmentPower() {
        int from_fujian = 0;
        ShopItem fujian = scene.packetLayer.findEquipped("fujian");
        if (fujian != null) {
            from_fujian = fujian.getAttackBonus(); }
        int from_toukui = 0;
        ShopItem toukui = scene.packetLayer.findEquipped("toukui");
        if (toukui != null) {
            from_toukui = toukui.getAttackBonus(); }
        int from_fushou = 0;
        ShopItem fushou = scene.packetLayer.findEquipped("fushou");
        if (fushou != null) {
            from_fushou = fushou.getAttackBonus(); }
        int total = from_fujian;
        total += from_toukui;
        total += from_fushou;
        return total;
    }
    private int randomDamage() {
        return DrawUtil.randInt(getAttackMin(), getAttackMax());
    }
    @Override
    public final void setFlip(int flip) {
        super.setFlip(flip);
// flip 1 faces left, flip 0 faces right
        if (getFlip() == 1) {
            setDirection(-1); }
        if (getFlip() == 0) {
            setDirection(1); }
    }
    public final boolean handleTouch(float x, float y) {
        return false;
    }
    public final boolean isPointInside(float x, float y) {
        return false;
    }
    /**
     * Only the upper bound is clamped, so a negative value is stored as given. Every call saves
     * stats through scene.renderer.
     */
    public final void setMp(int newMp) {
        mp = newMp;
        if (mp > maxMp) {
            mp = maxMp; }
        scene.renderer.savePlayerStats();
    }
    public final void setHp(int newHp) {
        hp = newHp;
        if (hp > maxHp) {
            hp = maxHp; }
        scene.renderer.savePlayerStats();
    }
    /**
     * newExp replaces exp as the new total; it is not added. Nothing changes at level 50, or on
     * stage 0 before story event 24. A total strictly above expThreshold levels up once and
     * carries the excess; e.g. 3100 against 3000 leaves 100. A call gains at most one level, even
     * if the excess still tops the raised threshold.
     */
    public final void gainExp(int newExp) {
        if (level != 50) {
            if (scene.stageIndex == 0 && !StoryDialog.stageVisited[24]) {
                return; }
            exp = newExp;
            if (exp > expThreshold) {
                exp -= expThreshold;
                level++;
                if (level > 50) {
                    level = 50; }
                // Levels 10, 18 and 30 unlock skills 1, 2 and 3 when their level is still
                // negative: the level becomes 0 and the matching button is shown, enabled and made
                // opaque.
                if (level == 10 && GameData.skillLevels[1] < 0) {
                    GameData.skillLevels[1] = 0;
                    scene.skillButtons[1].setVisible(true);
                    scene.skillButtons[1].setEnabled(true);
                    scene.skillButtons[1].setAlpha(255);
                    DrawUtil.showMessage("亢龙有悔技能激活！！");
                }
                if (level == 18 && GameData.skillLevels[2] < 0) {
                    GameData.skillLevels[2] = 0;
                    scene.skillButtons[2].setVisible(true);
                    scene.skillButtons[2].setEnabled(true);
                    scene.skillButtons[2].setAlpha(255);
                    DrawUtil.showMessage("三味真火技能激活！！");
                }
                if (level == 30 && GameData.skillLevels[3] < 0) {
                    GameData.skillLevels[3] = 0;
                    scene.skillButtons[3].setVisible(true);
                    scene.skillButtons[3].setEnabled(true);
                    scene.skillButtons[3].setAlpha(255);
                    DrawUtil.showMessage("龙翱九天技能激活！！");
                }
                // These saves happen before the caps grow, so the stats saved here still hold the
                // old maxima; the save at the end of the method stores the new ones.
                Renderer.saveSkillLevels();
                scene.renderer.savePlayerStats();
                DrawUtil.showMessage("恭喜升到" + level + "级！！！");
                // Growth uses the new level; e.g. reaching level 5 adds 1500 to the threshold, 150
                // to maxHp and 100 to maxMp, then refills HP and MP.
                expThreshold += level * 300;
                maxHp += level * 30;
                maxMp += level * 20;
                hp = maxHp;
                mp = maxMp;
                EffectSprite fx = new EffectSprite("effect_shengji", GameData.spriteCache.get(GameData.indexOfScene("effect_shengji")), scene);
                fx.setAnimation("effect_shengji");
                fx.setPosition(posX, posY - getBoundsH() / 2.0F);
                scene.spriteLayer.add(fx);
                startFlash();
            }
            scene.renderer.savePlayerStats();
        }
    }
    /**
     * While flashing is set, takeDamage ignores every hit until update clears it; both level-ups
     * and the paid revive start a flash.
     */
    public final void startFlash() {
        flashing = true;
        flashTimer = 0;
        flashAlpha = -50;
    }
    /**
     * Hits each enemy whose bounds intersect any of this sprite's collision rects and whose
     * vertical distance is under a range chosen by animIndex. Enemies in state -2 or -3 are
     * skipped. The break after takeDamage stops checking further rects, so one call damages a
     * given enemy at most once.
     */
    private void strikeEnemies() {
        ArrayList hitRects = getCollisionRects();
        for (int i = 0; i < scene.enemyList.size(); i++) {
            Enemy enemy = (Enemy) scene.enemyList.get(i);
            if (enemy.state == -2 || enemy.state == -3) continue;
            for (int r = 0; r < hitRects.size(); r++) {
                Rect hit = (Rect) hitRects.get(r);
                int range = 30;
                // The cases 2 to 5 are the animation numbers update passes to advanceFrame for the
                // combo steps, and 9 to 12 those for the skills. The larger attacks reach enemies
                // further above or below, up to 300 for index 12.
                switch (animIndex) {
                case 5:
                    range = 40;
                    break;
                case 9:
                    range = 90;
                    break;
                case 10:
                    range = 90;
                    break;
                case 11:
                    range = 200;
                    break;
                case 12:
                    range = 300;
                    break;
                }
                // Example: with the default range of 30, an enemy 35 units away vertically is
                // skipped even if the rectangles overlap.
                if (Math.abs(posY - enemy.posY) >= range) continue;
                if (!Rect.intersects(hit, enemy.getBounds())) continue;
                int damage = 0;
                switch (animIndex) {
                // The sign of the horizontal push depends on which side of the player the enemy
                // stands; larger values and steeper vertical values belong to the heavier attacks.
                case 2:
                    enemy.startKnockback(enemy.posY, posX < enemy.posX ? 1.0F : -1.0F, -5.0F);
                    damage = randomDamage();
                    break;
                case 3:
                    enemy.startKnockback(enemy.posY, posX < enemy.posX ? 1.0F : -1.0F, -5.0F);
                    damage = randomDamage();
                    break;
                case 4:
                    enemy.startKnockback(enemy.posY, posX < enemy.posX ? 2.0F : -2.0F, -5.0F);
                    damage = randomDamage();
                    break;
                case 5:
                    enemy.startKnockback(enemy.posY, posX < enemy.posX ? 5.0F : -5.0F, -20.0F);
                    damage = randomDamage();
                    break;
                case 9:
                    enemy.startKnockback(enemy.posY, posX < enemy.posX ? 15.0F : -15.0F, -12.0F);
                    damage = skillDamage(0);
                    break;
                case 10:
                    enemy.startKnockback(enemy.posY, posX < enemy.posX ? 5.0F : -5.0F, -30.0F);
                    damage = skillDamage(2);
                    break;
                case 11:
                    enemy.startKnockback(enemy.posY, posX < enemy.posX ? 8.0F : -8.0F, -12.0F);
                    damage = skillDamage(1);
                    scene.shake(6, 6, 0);
                    // Index 11 also drops a 200 by 200 bomb on the struck enemy that carries the
                    // same skill damage, with hitsPlayer set to 0.
                    BulletSprite bomb = new BulletSprite("effect_bomb_1", GameData.spriteCache.get(GameData.indexOfScene("effect_bomb_1")), scene);
                    bomb.setPosition(enemy.posX, enemy.posY);
                    bomb.setSize(200, 200);
                    scene.sceneLayer.add(bomb);
                    bomb.hitsPlayer = 0;
                    bomb.damage = damage;
                    break;
                case 12:
                    enemy.startKnockback(enemy.posY, posX < enemy.posX ? 5.0F : -5.0F, -25.0F);
                    damage = skillDamage(3);
                    break;
                }
                // An animation index with no case leaves damage at 0, yet takeDamage is still
                // called.
                enemy.takeDamage(damage);
                break;
            }
        }
    }
    /**
     * The dialog is built on the UI thread through runOnUiThread. State -3 makes takeDamage ignore
     * hits, falls to the default of update's state switch, and leaves state 4 so the death branch
     * cannot open the dialog a second time.
     */
    private void showReviveDialog() {
        GameScene.activity.runOnUiThread(new ReviveDialogRunner(this));
        setState(-3);
    }
    public final boolean isBombState() {
        return state == 8;
    }
    /**
     * Airborne in the knock-back arc of a hit.
     */
    public final boolean isJumping() {
        return state == 3;
    }
    /**
     * In a combo step or a skill.
     */
    public final boolean isAttacking() {
        return (state >= 5 && state <= 8) || isSkillState();
    }
    public final boolean isSkillState() {
        return state == 14 || state == 15 || state == 16 || state == 17;
    }
    /**
     * Hits are ignored during a flash, a skill, knockback (3), death (4) and the revive wait (-3).
     * Defense is subtracted and a negative result becomes 5, while exactly 0 stays 0; e.g. 100
     * damage against defense 15 costs 85 HP, and 10 against 15 costs 5.
     */
    public final void takeDamage(AnimatedSprite attacker, int damage) {
        if (flashing || isSkillState()) {
            return; }
        if (state == 3 || state == 4 || state == -3) {
            return; }
        scene.soundManager.play(SoundIds.hurt);
        EffectSprite fx = new EffectSprite("effect_hit", GameData.spriteCache.get(GameData.indexOfScene("effect_hit")), scene);
        fx.setPosition(posX, posY - 20);
        startKnockback(posY, attacker.posX < posX ? 5.0F : -5.0F, -8.0F);
        scene.spriteLayer.add(fx);
        int reduced = damage - getDefense();
        if (reduced < 0) {
            reduced = 5; }
        hp -= reduced;
        FloatingDigits digits = new FloatingDigits(scene, reduced, 1);
        digits.setPosition(posX, posY - 40);
        digits.setAnimation("injurenum");
        scene.spriteLayer.add(digits);
        // Only HP below zero starts death; HP of exactly 0 still leads to knockback. During state
        // 8 the combo step keeps running, although startKnockback has already been called.
        if (hp < 0) {
            setState(4);
        } else if (!isBombState()) {
            setState(3);
        }
        scene.renderer.savePlayerStats();
    }
    @Override
    public final void setState(int newState) {
        if (state != newState) {
            switch (newState) {
            case 5:
                scene.soundManager.play(SoundIds.swingA);
                break;
            case 6:
                scene.soundManager.play(SoundIds.swingB);
                break;
            case 7:
                scene.soundManager.play(SoundIds.swingA);
                break;
            case 8:
                scene.soundManager.play(SoundIds.swingB);
                break;
            case 9:
                scene.soundManager.play(SoundIds.swingC);
                break;
            default:
                break;
            }
            super.setState(newState);
        }
    }
    public final void addSkillProgress(int skillId) {
        skillProgress[skillId]++;
// skill levels up once progress reaches (skillLevel+1)*20
        if (skillProgress[skillId] >= (GameData.skillLevels[skillId] + 1) * 20) {
            // Progress restarts at 0 on each level-up; e.g. at skill level 1 the 40th use raises
            // the skill to level 2, and the next level then needs 60 uses.
            skillProgress[skillId] = 0;
            GameData.skillLevels[skillId]++;
            DrawUtil.showMessage("技能等级提升！！");
            Renderer.saveSkillLevels();
        }
        // Uses are saved on every call, and a level-up also saves the levels through
        // Renderer.saveSkillLevels.
        scene.renderer.saveSkillUses();
    }
    /**
     * Adds getDefenseBonus of the equipped "fujian", "toukui" and "fujia", plus level + 5. At level 10
     * with nothing equipped this gives 15.
     */
    public final int getDefense() {
        int power = 0;
        ShopItem fujian = scene.packetLayer.findEquipped("fujian");
        if (fujian != null) {
            power += fujian.getDefenseBonus(); }
        ShopItem toukui = scene.packetLayer.findEquipped("toukui");
        if (toukui != null) {
            power += toukui.getDefenseBonus(); }
        ShopItem fujia = scene.packetLayer.findEquipped("fujia");
        if (fujia != null) {
            power += fujia.getDefenseBonus(); }
        power += level + 5;
        return power;
    }
    @Override
    public final void draw(Canvas canvas, Paint paint) { super.draw(canvas, paint); }
    @Override
    public final void update() {
        // A potion is drunk only while HP is positive, the player is not dying, and HP is under
        // maxHp times the HP slider value. Only the first "hp" item in the bag is used, so at most
        // one health potion is drunk per call.
        if (hp > 0 && state != 4 && hp < maxHp * scene.settingsPanel.hpSlider.getValue())
            for (int i = 0; i < scene.packetLayer.bagItems.size(); i++) {
                ShopItem item = (ShopItem) scene.packetLayer.bagItems.get(i);
                if (item.getKey().equals("hp")) {
                    HealingPotion hp_item = (HealingPotion) item;
                    // setHp caps the result at maxHp, so any restore beyond the cap is lost.
                    setHp(hp + hp_item.restoreAmount());
                    scene.packetLayer.takeFromBag(hp_item);
                    EffectSprite fx = new EffectSprite("effect_yaoshui", GameData.spriteCache.get(GameData.indexOfScene("effect_yaoshui")), scene);
                    fx.setAnimation("effect_yaoshui");
                    fx.setState(0);
                    fx.setPosition(posX, posY - getBoundsH() / 2.0F - 30.0F);
                    scene.spriteLayer.add(fx);
                    scene.soundManager.play(SoundIds.drink);
                    scene.renderer.saveInventory();
                    scene.renderer.savePlayerStats();
                    DrawUtil.showMessage("自动喝生命药水!!!!");
                    break;
                }
            }
        // Unlike the HP check, this one has no alive or state test, so it also runs while dying or
        // while the revive dialog is open.
        if (mp < maxMp * scene.settingsPanel.mpSlider.getValue())
            for (int i = 0; i < scene.packetLayer.bagItems.size(); i++) {
                ShopItem item = (ShopItem) scene.packetLayer.bagItems.get(i);
                if (item.getKey().equals("mp")) {
                    PotionItem mp_item = (PotionItem) item;
                    scene.packetLayer.takeFromBag(mp_item);
                    EffectSprite fx = new EffectSprite("effect_yaoshui", GameData.spriteCache.get(GameData.indexOfScene("effect_yaoshui")), scene);
                    fx.setAnimation("effect_yaoshui");
                    fx.setState(1);
                    fx.setPosition(posX, posY - getBoundsH() / 2.0F);
                    scene.spriteLayer.add(fx);
                    setMp(mp + mp_item.restoreAmount());
                    scene.soundManager.play(SoundIds.drink);
                    DrawUtil.showMessage("自动补喝魔法药水!!!!");
                    scene.renderer.saveInventory();
                    scene.renderer.savePlayerStats();
                    break;
                }
            }
        // flashStep cycles 0 to 3, giving two ticks at full alpha and then two at flashAlpha,
        // which starts at -50 and rises by 2 each tick. The flash ends on a dim tick where
        // getAlpha reports 255.
        if (flashing) {
            flashStep++;
            flashStep %= 4;
            flashAlpha += 2;
            if (flashStep < 2) {
                setAlpha(255);
            } else {
                setAlpha(flashAlpha);
                if (getAlpha() == 255) {
                    flashing = false; }
            }
        }
        // From states 0, 1 and 2 this starts the combo. During the combo states it zeroes
        // animTimer every third tick, so each step ends with animTimer under 8 and chains into the
        // next. It acts on scene.playerSprite rather than on this.
        if (autoAttack && !scene.sceneLayer.isPaused()) switch (scene.playerSprite.state) {
        case 0:
            scene.playerSprite.setState(5);
            break;
        case 1:
            scene.playerSprite.setState(5);
            break;
        case 2:
            scene.playerSprite.setState(5);
            break;
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
            chargeTicks++;
            if (chargeTicks > 2) {
                chargeTicks = 0;
                scene.playerSprite.animTimer = 0;
            }
            break;
        }
        // A skill stays active for a fixed number of milliseconds plus 300 per skill level; e.g.
        // skill 2 at level 3 lasts 18000 + 900 = 18900 ms. When the time runs out, its button is
        // enabled again at full alpha.
        for (int skill = 0; skill < skillActive.length; skill++) {
            if (skillActive[skill]) {
                long elapsed = System.currentTimeMillis() - skillStartTimes[skill];
                int duration = 0;
                switch (skill) {
                case 0:
                    duration = 10000 + GameData.skillLevels[skill] * 300;
                    break;
                case 2:
                    duration = 18000 + GameData.skillLevels[skill] * 300;
                    break;
                case 1:
                    duration = 16000 + GameData.skillLevels[skill] * 300;
                    break;
                case 3:
                    duration = 20000 + GameData.skillLevels[skill] * 300;
                    break;
                }
                if (elapsed > duration) {
                    skillActive[skill] = false;
                    scene.skillButtons[skill].setAlpha(255);
                    scene.skillButtons[skill].setEnabled(true);
                }
            }
        }
        // On chaining, each combo step below sets animTimer to 20. The next step then chains only
        // if something lowers animTimer again before that step's animation ends.
        animTimer++;
        if (animTimer > 20) {
            animTimer = 20; }
        switch (state) {
        case 0:
            advanceFrame(0, true);
            break;
        case 1:
            advanceFrame(1, true);
            posX = (float) (posX + getVelocityX());
            posY = (float) (posY + getVelocityY());
            break;
        // States 5, 6, 7 and 8 loop in that order back to 5. When advanceFrame returns true and
        // animTimer is 8 or more, the player returns to idle state 0 instead.
        case 5:
            if (advanceFrame(2, false)) {
                if (animTimer < 8) {
                    setState(6);
                    animTimer = 20;
                } else {
                    setState(0);
                }
            }
            strikeEnemies();
            break;
        case 6:
            if (advanceFrame(3, false)) {
                if (animTimer < 8) {
                    setState(7);
                    animTimer = 20;
                } else {
                    setState(0);
                }
            }
            strikeEnemies();
            break;
        case 7:
            if (advanceFrame(4, false)) {
                if (animTimer < 8) {
                    setState(8);
                    animTimer = 20;
                } else {
                    setState(0);
                }
            }
            // On frame 3 the third step lunges 100 units in the facing direction, where flip 1
            // means left.
            if (frameIndex == 3) posX = (float) (posX + (double) (getFlip() == 1 ? -100 : 100));
            strikeEnemies();
            break;
        case 8:
            if (advanceFrame(5, false)) {
                if (animTimer < 8) {
                    setState(5);
                    animTimer = 20;
                } else {
                    setState(0);
                }
            }
            // Frame 17 of the fourth step shakes the scene and spawns a 200 by 200 bomb 100 units
            // ahead, carrying a normal attack's random damage and hitsPlayer 0.
            if (frameIndex == 17) {
                scene.shake(6, 6, 0);
                BulletSprite bomb = new BulletSprite("effect_bomb_1", GameData.spriteCache.get(GameData.indexOfScene("effect_bomb_1")), scene);
                bomb.setPosition(posX + (float) (getFlip() == 1 ? -100 : 100), posY);
                bomb.setSize(200, 200);
                scene.sceneLayer.add(bomb);
                bomb.hitsPlayer = 0;
                bomb.damage = randomDamage();
            }
            strikeEnemies();
            break;
        // Each skill state plays its animation once and then returns to idle, striking enemies on
        // every tick in between.
        case 14:
            if (advanceFrame(9, false)) {
                setState(0); }
            strikeEnemies();
            break;
        case 15:
            if (advanceFrame(11, false)) {
                setState(0); }
            strikeEnemies();
            break;
        case 16:
            if (advanceFrame(10, false)) {
                setState(0); }
            // stateTicks is post-incremented, so the cast sound plays on the tick where it reads
            // 2.
            if (stateTicks++ == 2) {
                scene.soundManager.play(SoundIds.skillCast); }
            strikeEnemies();
            break;
        case 17:
            // After the animation, a bullet spawns at a random x on screen on the ticks where
            // stateTicks beats randomInt(0,1). cameraX offsets x and cameraY offsets y, as in
            // setScreenPos. The skill ends after skill level times 2 plus 21 bullets, which is 21
            // at level 0.
            if (advanceFrame(12, false) && ++stateTicks > DrawUtil.randInt(0, 1)) {
                stateTicks = 0;
                bulletCount++;
                BulletSprite bullet = new BulletSprite("bullet_long", GameData.spriteCache.get(GameData.indexOfScene("bullet_long")), scene);
                bullet.setPosition(scene.cameraX + DrawUtil.randInt(0, (int) scene.screenWidth), scene.cameraY + scene.screenHeight / 2.0F);
                scene.sceneLayer.add(bullet);
                if (bulletCount > GameData.skillLevels[3] * 2 + 20) {
                    bulletCount = 0;
                    setState(0);
                }
            }
            strikeEnemies();
            break;
        // Knockback drifts posX by direction and falls by a growing fallSpeed until posY reaches
        // landingY, which is then reset to -1.
        case 3:
            advanceFrame(7, false);
            posX += direction;
            // fallSpeed gains 0, 1, 2 and so on in turn, so the arc starts from whatever fallSpeed
            // held when the state began and falls faster on each tick.
            fallSpeed += (float) stateTicks++;
            posY += fallSpeed;
            if (posY >= landingY) {
                stateTicks = 0;
                posY = landingY;
                landingY = -1.0F;
                knockedBack = false;
                setState(0);
            }
            break;
        case 4:
            // HP is held at 0 throughout death. After the death animation ends, alpha drops by 10
            // per tick, and on a boss map bossDefeated is cleared on each of those ticks.
            hp = 0;
            if (advanceFrame(8, false)) {
                if (scene.isBossMap) {
                    scene.bossDefeated = false; }
                setAlpha(getAlpha() - 10);
                if (getAlpha() > 0) {
                    // still fading
                } else if (scene.stageIndex == 15 && scene.isBossMap && !StoryDialog.stageVisited[23]) {
                    StoryDialog dlg = scene.dialogSprite = new StoryDialog(scene);
                    scene.spriteLayer.add(dlg);
                    dlg.showStory(23);
                } else {
                    showReviveDialog();
                }
            }
            break;
        default:
            break;
        }
        // Speed is recomputed on every update from 7.5 plus the bonus of the equipped "fujiao"
        // item, so a change of equipment applies on the next call.
        ShopItem fujiao = scene.packetLayer.findEquipped("fujiao");
        if (fujiao != null) {
            setSpeed(7.5F + fujiao.getSpeedBonus());
        } else {
            setSpeed(7.5F);
        }
        // setCenter takes screen coordinates: the world position minus the camera, with y at the
        // middle of the sprite's height. It runs before the clamp below, so a clamped posX reaches
        // the center only on the next update.
        setCenter(new PointF(posX - scene.cameraX, posY - getBoundsH() / 2.0F - scene.cameraY));
        if (posX < 0.0F) {
            posX = 0.0F; }
        if (posX > scene.sceneLayer.getWidth()) {
            posX = scene.sceneLayer.getWidth(); }
        }
}
