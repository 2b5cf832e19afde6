/*
 * Every method is a thin read or write of SharedPreferences through GameScene.activity. Values
 * move between the preference files and either the static game state (InventoryPanel.gold, the
 * GameData arrays, StoryDialog.stageVisited) or the current scene's player and inventory. The
 * scene comes from the last Renderer constructed and is kept in a static field, so the static save
 * methods reach it too; methods that use it need a Renderer created first. Writes use apply, so
 * they return before the data reaches storage.
 */
package game.common;

import android.content.SharedPreferences;

import java.util.ArrayList;

import app.game.main.act.result.GameData;
import app.game.main.act.result.GameScene;
import app.game.main.act.result.InventoryPanel;
import app.game.main.act.result.StoryDialog;
import game.enemy.PlayerSprite;
import jjx.game.item.ShopItem;

/**
 * Saves and loads the game and its settings in the preference files that a new game clears:
 * "set", "HSlider", "MSlider", "gold_pk", "level0".."level19", "skill0".."skill3", "packet",
 * "role", "skill_user_num" and "gut". It draws nothing. The prologue's lent kit (stage 0 before
 * story 24) is never written: the player's stats, skills and equipment are saved only outside it.
 */
public class Renderer {
    private static GameScene scene;
    public boolean musicOn = true;
    public boolean soundOn = true;
    public boolean introShown;

    public Renderer(GameScene scene) {
        Renderer.scene = scene;
    }

    private static SharedPreferences prefs(String name) {
        return GameScene.activity.getSharedPreferences(name, 0);
    }

    private static boolean inPrologue() {
        // The prologue is stage 0 until the story with id 24 has been seen.
        return scene.stageIndex == 0 && !StoryDialog.stageVisited[24];
    }

    /**
     * Loads the settings and everything kept between levels.
     */
    public void init() {
        musicOn = prefs("set").getBoolean("music", true);
        soundOn = prefs("set").getBoolean("sound", true);
        // Gold is read here and again by loadInventory and loadStats, so each of them sees the
        // stored value.
        InventoryPanel.gold = prefs("gold_pk").getInt("gold", 0);
        loadProgress();
        loadSkillLevels();
        for (int i = 0; i < StoryDialog.stageVisited.length; i++) {
            // The "gut" file holds one boolean per index, keyed by the index as text; a missing
            // key reads false.
            StoryDialog.stageVisited[i] = prefs("gut").getBoolean("" + i, false);
        }
    }

    public static void saveSettings() {
        prefs("set").edit().putBoolean("music", scene.renderer.musicOn).putBoolean("sound", scene.renderer.soundOn).apply();
    }

    public static void setHpValue(float value) {
        prefs("HSlider").edit().putFloat("HSlider", value).apply();
    }

    public static void setMpValue(float value) {
        prefs("MSlider").edit().putFloat("MSlider", value).apply();
    }

    public static void saveGold() {
        prefs("gold_pk").edit().putInt("gold", InventoryPanel.gold).apply();
    }

    public static void saveUnlocks() {
        SharedPreferences.Editor editor = prefs("gut").edit();
        for (int i = 0; i < StoryDialog.stageVisited.length; i++) {
            editor.putBoolean("" + i, StoryDialog.stageVisited[i]);
        }
        editor.apply();
    }

    /**
     * Level progress: below 0 locked, 0 open, above 0 cleared. A new game opens the first level.
     */
    public static void loadProgress() {
        for (int i = 0; i < GameData.levelProgress.length; i++) {
            // There is one file per level ("level0" and so on), each keyed by the level's index.
            // Without saved data, level 0 reads 0 and every other level reads -1.
            GameData.levelProgress[i] = prefs("level" + i).getInt("" + i, i == 0 ? 0 : -1);
        }
    }

    public static void saveProgress() {
        for (int i = 0; i < GameData.levelProgress.length; i++) {
            prefs("level" + i).edit().putInt("" + i, GameData.levelProgress[i]).apply();
        }
    }

    public void saveStage() {
        saveProgress();
    }

    /**
     * Loads the skill levels; -1 is a skill not learned.
     */
    public static void loadSkillLevels() {
        for (int i = 0; i < GameData.skillLevels.length; i++) {
            GameData.skillLevels[i] = prefs("skill" + i).getInt("level", -1);
        }
    }

    /**
     * Saves the skill levels.
     */
    public static void saveSkillLevels() {
        // inPrologue is part of the loop condition, so during the prologue not a single skill
        // level is written.
        for (int i = 0; i < GameData.skillLevels.length && !inPrologue(); i++) {
            prefs("skill" + i).edit().putInt("level", GameData.skillLevels[i]).apply();
        }
    }

    /**
     * Loads the gold and the bag into the level's inventory.
     */
    public void loadInventory() {
        InventoryPanel.gold = prefs("gold_pk").getInt("gold", 0);
        scene.packetLayer.bagItems = readItems("bag");
        scene.packetLayer.equippedItems = readItems("equipped");
    }

    /**
     * Loads the player's stats and skill use counts into the level's player.
     */
    public void loadPlayer() {
        loadStats();
        for (int i = 0; i < scene.playerSprite.skillProgress.length; i++) {
            // Use counts come from "skill_user_num", keyed by skill index, and default to 0.
            scene.playerSprite.skillProgress[i] = prefs("skill_user_num").getInt("" + i, 0);
        }
    }

    /**
     * Saves the gold and the bag.
     */
    public void saveInventory() {
        saveGold();
        // The bag is written even in the prologue; only the equipped list is held back.
        SharedPreferences.Editor editor = prefs("packet").edit().putString("bag", writeItems(scene.packetLayer.bagItems));
        if (!inPrologue()) editor.putString("equipped", writeItems(scene.packetLayer.equippedItems));
        editor.apply();
    }

    public void saveSkillUses() {
        SharedPreferences.Editor editor = prefs("skill_user_num").edit();
        for (int i = 0; i < scene.playerSprite.skillProgress.length; i++) {
            editor.putInt("" + i, scene.playerSprite.skillProgress[i]);
        }
        editor.apply();
    }

    /**
     * Saves the player's level, experience and maxima.
     */
    public void savePlayerStats() {
        PlayerSprite player = scene.playerSprite;
        // A level with no player yet saves nothing.
        if (player == null || inPrologue()) return;
        prefs("role").edit().putInt("level", player.level).putInt("exp", player.exp).putInt("expThreshold", player.expThreshold)
                .putInt("maxHp", player.maxHp).putInt("maxMp", player.maxMp).apply();
    }

    /**
     * Loads the gold and the player's stats; hp and mp start full.
     */
    public void loadStats() {
        InventoryPanel.gold = prefs("gold_pk").getInt("gold", 0);
        PlayerSprite player = scene.playerSprite;
        SharedPreferences role = prefs("role");
        // Each default is the player's current value, so a stat never saved is left as the player
        // already has it.
        player.level = role.getInt("level", player.level);
        player.exp = role.getInt("exp", player.exp);
        player.expThreshold = role.getInt("expThreshold", player.expThreshold);
        player.maxHp = role.getInt("maxHp", player.maxHp);
        player.maxMp = role.getInt("maxMp", player.maxMp);
        player.hp = player.maxHp;
        player.mp = player.maxMp;
    }

    public void saveStats() {
        saveGold();
        savePlayerStats();
    }

    /**
     * Stops the sound effects still playing, at a change of scene.
     */
    public static void stopAll() {
        scene.soundManager.stopAll();
    }

    /**
     * Each item becomes its class name, level, quantity, x and y joined by commas and ended by
     * ';'. readItems splits on the same two characters.
     */
    private static String writeItems(ArrayList items) {
        StringBuilder text = new StringBuilder();
        for (Object item : items) {
            ShopItem shopItem = (ShopItem) item;
            text.append(shopItem.getClass().getName()).append(',').append(shopItem.level).append(',').append(shopItem.quantity)
                    .append(',').append(shopItem.x).append(',').append(shopItem.y).append(';');
        }
        return text.toString();
    }

    private static ArrayList readItems(String key) {
        ArrayList items = new ArrayList();
        // A missing key gives "", which splits into one empty entry that is skipped.
        for (String entry : prefs("packet").getString(key, "").split(";")) {
            if (entry.isEmpty()) continue;
            String[] field = entry.split(",");
            try {
                // The class is rebuilt by name and needs a public constructor taking a GameScene.
                // A bad class name, a bad number or an entry with too few fields throws, and only
                // that item is dropped.
                ShopItem item = (ShopItem) Class.forName(field[0]).getConstructor(GameScene.class).newInstance(scene);
                item.level = Integer.parseInt(field[1]);
                item.quantity = Integer.parseInt(field[2]);
                item.setPosition(Float.parseFloat(field[3]), Float.parseFloat(field[4]));
                items.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }
}
