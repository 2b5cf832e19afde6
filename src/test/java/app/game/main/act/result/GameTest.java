package app.game.main.act.result;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;
    protected GameScene game;

    @Before
    public void launchGame() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        launch();
    }

    /**
     * Starts GameActivity as the system does, in a process where no game runs yet.
     */
    protected void launch() {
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
        if (game != null && game.gameThread != null) game.gameThread.stop();
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle(20);
        }
        idle(0);
    }

    protected void waitState(int state) {
        waitFor("state " + state, () -> game.state == state && game.nextState == state);
        idle(150);
    }

    /**
     * Lets the game run for the given time, with the UI thread working as it would.
     */
    protected void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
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
        MotionEvent event = MotionEvent.obtain(now, now, action, x * GameScene.scaleX, y * GameScene.scaleY, 0);
        game.dispatchTouchEvent(event);
        event.recycle();
    }

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        idle(100);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(200);
    }

    protected void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(200);
    }

    protected AlertDialog dialog() {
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
     * From the logo to the main menu.
     */
    protected void toMenu() {
        waitState(-1);
    }
}
