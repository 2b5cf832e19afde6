/*
 * Loads every effect in ALL into one SoundPool at construction and maps each raw resource id to
 * the pool's own sound id. play looks that mapping up and plays the sound once, at full volume and
 * normal rate.
 */
package game.common;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import app.game.main.act.result.GameScene;
import app.game.main.act.result.R;

/**
 * The sound effects: their ids, and a player that stays silent while the sound setting is off.
 */
public class SoundIds {
    public static final int CLICK = R.raw.sfx_click;
    public static final int HIT = R.raw.sfx_hit;
    public static final int KILL = R.raw.sfx_kill;
    public static final int COIN = R.raw.sfx_coin;
    public static final int hurt = R.raw.sfx_hurt;
    public static final int drink = R.raw.sfx_drink;
    public static final int swingA = R.raw.sfx_swing_a;
    public static final int swingB = R.raw.sfx_swing_b;
    public static final int swingC = R.raw.sfx_swing_c;
    public static final int skillCast = R.raw.sfx_skill;
    public static final int fireworkLaunch = R.raw.sfx_firework;
    private static final int[] ALL = {CLICK, HIT, KILL, COIN, hurt, drink, swingA, swingB, swingC, skillCast, fireworkLaunch};

    private final GameScene scene;
    /**
     * At most eight effects sound at once.
     */
    private final SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
    private final HashMap<Integer, Integer> loaded = new HashMap<Integer, Integer>();

    public SoundIds(GameScene scene) {
        this.scene = scene;
        // SoundPool loads asynchronously, so a play made just after construction may be silent.
        for (int id : ALL) loaded.put(id, pool.load(scene.getContext(), id, 1));
    }

    public void play(int id) {
        // Without a renderer, before the settings exist, sounds play.
        if (scene.renderer != null && !scene.renderer.soundOn) return;
        Integer sound = loaded.get(id);
        // An id missing from ALL plays nothing.
        if (sound != null) pool.play(sound, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    /**
     * Stops the effects still sounding, at a change of scene.
     */
    public void stopAll() {
        // autoPause pauses every active stream in the pool.
        pool.autoPause();
    }
}
