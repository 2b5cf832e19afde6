/*
 * Drives the main menu through taps at design coordinates and the back key, and checks the state
 * number the game reaches after each step. State -1 is the menu itself, and help, about and the
 * quit dialog all lead back to it. The last test checks that pausing and resuming the activity
 * stop and restart the background music and the wake lock.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

import game.common.TextBox;
import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest extends GameTest {
    /**
     * All rows share the column x = 400. The rows sit 50 apart, from the start row at 240 down to
     * the about row at 390.
     */
    static final float X = 400, START = 240, CONTINUE = 290, HELP = 340, ABOUT = 390;

    @Test
    public void helpReturnsByItsButtonAndByBack() {
        toMenu();
        tap(X, HELP);
        waitState(-2);
        // (40, 440), in the lower left corner, is where the help screen's own return button is
        // tapped. The second pass returns with the back key instead.
        tap(40, 440);
        waitState(-1);
        tap(X, HELP);
        waitState(-2);
        back();
        waitState(-1);
    }

    @Test
    public void aboutShowsTheVersionAndReturns() throws ReflectiveOperationException {
        toMenu();
        tap(X, ABOUT);
        waitState(4);
        TextBox about = null;
        // The loop keeps the last TextBox found in the scene layer, so when there are several, the
        // newest one is checked.
        for (int i = 0; i < game.sceneLayer.size(); i++) {
            if (game.sceneLayer.get(i) instanceof TextBox) about = (TextBox) game.sceneLayer.get(i);
        }
        // The text is read through reflection because TextBox keeps it in a private field.
        java.lang.reflect.Field text = TextBox.class.getDeclaredField("text");
        text.setAccessible(true);
        assertTrue(((String) text.get(about)).startsWith("版本号:1.0"));
        back();
        waitState(-1);
        tap(X, ABOUT);
        waitState(4);
        tap(40, 440);
        waitState(-1);
    }

    @Test
    public void backOnTheMenuAsksToQuitAndCancelStays() {
        toMenu();
        back();
        assertEquals("是否退出游戏", dialogMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        // The wait gives any late state change time to show before the menu state is checked
        // again.
        idle(300);
        assertEquals(-1, game.state);
        assertFalse(activity.isFinishing());
        // OK looks the game's process up before it ends the process; none is listed here.
        GameActivity.findPackageProcess(activity);
    }

    @Test
    public void pauseAndResumePauseAndResumeTheMusicAndTheWakeLock() {
        toMenu();
        assertTrue(game.bgmPlayer.isPlaying());
        assertTrue(activity.wakeLock.isHeld());
        // Pausing must stop the music and release the wake lock, and resuming must take both back.
        controller.pause();
        assertFalse(game.bgmPlayer.isPlaying());
        assertFalse(activity.wakeLock.isHeld());
        controller.resume();
        assertTrue(game.bgmPlayer.isPlaying());
        assertTrue(activity.wakeLock.isHeld());
    }
}
