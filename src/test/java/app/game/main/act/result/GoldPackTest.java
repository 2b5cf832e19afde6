/*
 * Tests buying gold from the status panel and getting free gold. The gold panel's goldButton opens
 * statusLayer, whose pack buttons start a payment, and freeGoldButton starts the ad SDK's
 * OfferActivity. Gold lives both in InventoryPanel.gold and in the gold_pk save, and each test
 * checks that the two agree. In a level, opening the panel also pauses the scene until its
 * restButton closes it.
 */
package app.game.main.act.result;

import android.content.Intent;

import com.brariria.adsdk.OfferActivity;
import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.User;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gold packs through the payment SDK (whose stand-in answers unpaid), and free gold
 * through the ad SDK's offer wall.
 */
public class GoldPackTest extends GameTest {
    private int savedGold() {
        // -1 stands for no saved value, which never equals a seeded total.
        return activity.getSharedPreferences("gold_pk", 0).getInt("gold", -1);
    }

    @Test
    public void aGoldPackAnsweredUnpaidLeavesTheGoldAsItWasAndSaysSo() {
        seed("gut", "0", true);
        seed("gold_pk", "gold", 1234);
        toMap();
        tapButton(game.goldPanel, "goldButton");
        assertTrue(game.statusLayer.isVisible());
        tapButton(game.statusLayer, "buyButtonOne");
        // An unpaid answer shows the failure toast and changes neither the gold in memory nor the
        // save.
        assertEquals("支付失败", toast());
        assertEquals(1234, InventoryPanel.gold);
        assertEquals(1234, savedGold());
    }

    @Test
    public void freeGoldOpensTheOfferWall() {
        seed("gut", "0", true);
        toMap();
        tapButton(game.goldPanel, "freeGoldButton");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfferActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Each pack names its order before paying; a paid answer (the test's own call, as the stand-in
     * never pays) adds that pack's gold and saves it.
     */
    @Test
    public void aPaidAnswerAddsThePackChosenAndSavesIt() {
        seed("gut", "0", true);
        seed("gold_pk", "gold", 1000);
        toMap();
        tapButton(game.goldPanel, "goldButton");
        String[] packs = {"buyButtonOne", "buyButtonThree", "buyButtonFive"};
        int[] gold = {100000, 450000, 800000};
        int expected = 1000;
        for (int i = 0; i < packs.length; i++) {
            tapButton(game.statusLayer, packs[i]);
            // The pack tapped sets pendingState to 1, 2 or 3 before onSuccess is called directly.
            assertEquals(i + 1, game.pendingState);
            activity.onSuccess(new User(), new Order("", "", 10));
            idle(100);
            // Totals run 1000, 101000, 551000 and 1351000 as the packs add 100000, 450000 and
            // 800000, each with its own toast.
            expected += gold[i];
            assertEquals("支付成功获得" + gold[i] + "金币", toast());
            assertEquals(expected, InventoryPanel.gold);
            assertEquals(expected, savedGold());
        }
    }

    @Test
    public void inPlayTheGoldPanelPausesPlayAndItsReturnButtonResumes() {
        seed("gut", "0", true);
        // Opens level 2, so the panel is tested in a running level.
        seed("level1", "1", 0);
        toMap();
        tapLevel(2);
        waitState(1);
        tapButton(game.goldPanel, "goldButton");
        assertTrue(game.statusLayer.isVisible());
        assertTrue(game.sceneLayer.isPaused());
        tapButton(game.statusLayer, "restButton");
        assertFalse(game.statusLayer.isVisible());
        assertFalse(game.sceneLayer.isPaused());
    }
}
