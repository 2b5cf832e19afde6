/*
 * Base for the game's Robolectric tests. launch builds GameActivity through its lifecycle and
 * takes the GameScene as the first child of the content view; helpers then drive it with touches,
 * back keys and dialog buttons. The game's own thread runs beside the test, so every acting helper
 * calls idle, which runs queued main-looper work and sleeps in 5 ms steps of real time. waitFor
 * polls a condition that way until it holds or a wall-clock deadline fails the test. seed writes
 * SharedPreferences before launch so a test starts from a prepared save, and endGame stops the
 * game thread after each test.
 */
package app.game.main.act.result;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import game.common.BaseSprite;
import game.enemy.LevelSelectButton;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launches GameActivity on a landscape 800x480 device and plays it as a player would: taps in
 * design coordinates on its view, and keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public abstract class GameTest {
    /**
     * Set by launch; tests use it to pause and resume the activity.
     */
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;
    /**
     * Null until launch, so endGame before the first launch does nothing.
     */
    protected GameScene game;

    @Before
    public void knowTheMusic() {
        // Every media source reports a 1000 ms length, so the shadow MediaPlayer can prepare and
        // play the game's music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * A save left by an earlier session, written before the game starts.
     */
    protected void seed(String file, String key, Object value) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit();
        // Picks the typed put by the value's runtime class; any other type is cast to String, so
        // it fails with ClassCastException.
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, (String) value);
        // commit writes synchronously, so the save is in place before the activity reads it.
        editor.commit();
    }

    /**
     * Starts GameActivity as the system does, in a process where no game runs yet.
     */
    protected void launch() {
        // Stops a game thread left by an earlier launch in the same test before a new scene is
        // made.
        endGame();
        // The flag is static and would carry over between launches, so it is cleared to make the
        // new GameScene initialise as in a fresh process.
        GameScene.initialized = false;
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        game = (GameScene) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Ends the game as the process would end: its loop never returns by itself.
     */
    @After
    @SuppressWarnings("deprecation")
    public void endGame() {
        if (game != null && game.gameThread != null) {
            // The loop never returns by itself, so Thread.stop ends it, and join waits up to 2 s
            // for the thread to die.
            game.gameThread.stop();
            try {
                game.gameThread.join(2000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Taps the button that the given object holds in the named field, where that button is.
     */
    protected void tapButton(Object owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            // The field is read at the time of the tap, so the tap lands at the button's current
            // posX and posY in design coordinates.
            BaseSprite button = (BaseSprite) f.get(owner);
            tap(button.posX, button.posY);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The map button of the given 1-based level.
     */
    protected LevelSelectButton mapButton(int number) {
        for (int i = 0; i < game.spriteLayer.size(); i++) {
            if (game.spriteLayer.get(i) instanceof LevelSelectButton && ((LevelSelectButton) game.spriteLayer.get(i)).getNumber() == number) {
                return (LevelSelectButton) game.spriteLayer.get(i);
            }
        }
        // Null when no LevelSelectButton on the sprite layer has that number.
        return null;
    }

    /**
     * Taps the map button of the given 1-based level: five to a row.
     */
    protected void tapLevel(int number) {
        // Level n sits in column (n-1)%5 and row (n-1)/5, 140 apart from x 120 and 85 apart from y
        // 150. Level 19 taps at (540, 405).
        tap(120 + (number - 1) % 5 * 140, 150 + (number - 1) / 5 * 85);
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        // Twenty seconds by default.
        waitFor(what, 20, condition);
    }

    protected void waitFor(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The deadline is checked only after the condition fails, so a condition that already
        // holds returns at once; idle(0) still runs the looper once before returning.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle(20);
        }
        idle(0);
    }

    protected void waitState(int state) {
        // Both the current and the requested state must match, so a switch still pending does not
        // count. The game then runs 150 ms more.
        waitFor("state " + state, () -> game.state == state && game.nextState == state);
        idle(150);
    }

    /**
     * Lets the game run for the given time, with the UI thread working as it would.
     */
    protected void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The do/while runs the looper at least once, even for 0 ms.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    protected void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Design coordinates are multiplied by GameScene.scaleX and scaleY into view pixels, and
        // the event is recycled once the view has handled it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x * GameScene.scaleX, y * GameScene.scaleY, 0);
        game.dispatchTouchEvent(event);
        event.recycle();
    }

    protected void tap(float x, float y) {
        // The finger is held 100 ms, then lifted, then the game runs 200 ms.
        touch(MotionEvent.ACTION_DOWN, x, y);
        idle(100);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(200);
    }

    protected void back() {
        // Sends a full back key press through the activity, as the system would.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(200);
    }

    protected AlertDialog dialog() {
        // The latest dialog shown, or null if none has been shown.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    protected void answer(int button) {
        dialog().getButton(button).performClick();
        idle(200);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Launches the game and waits out the logo.
     */
    protected void toMenu() {
        launch();
        waitState(-1);
    }

    /**
     * A save in which these stories have been seen.
     */
    protected void seen(String... stories) {
        // Each story is marked true in the "gut" file.
        for (String story : stories) seed("gut", story, true);
    }

    /**
     * Enters the given 1-based level from the map, with it open in the save.
     */
    protected void play(int number) {
        // Level n's save is the file "level(n-1)" under key n-1; for level 2 that is 0 written to
        // "level1" under "1".
        seed("level" + (number - 1), "" + (number - 1), 0);
        toMap();
        tapLevel(number);
        waitState(1);
    }

    /**
     * From the main menu to the world map, through continue.
     */
    protected void toMap() {
        toMenu();
        // The continue button at (400,290) leads to the map, state 3.
        tap(400, 290);
        waitState(3);
    }
}
