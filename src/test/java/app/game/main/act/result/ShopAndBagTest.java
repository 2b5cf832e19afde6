/*
 * Buys, sells, equips and drinks items through the level's shop and bag panels by tapping grid
 * cells and panel buttons and answering the confirmation dialogs. After each step it checks the
 * gold in InventoryPanel.gold, the bag listing and the player's stats. Bags are seeded as
 * ';'-separated entries: the item class, then level, quantity and two more fields. bag() prints
 * each item as key, level, 'x' and quantity, as in "hp0x3". Prices seen here: helmet 0 costs 600,
 * an HP potion 0 costs 500 each, skill 1 costs 30000, and selling helmet 1 gives 1500.
 */
package app.game.main.act.result;

import android.content.DialogInterface;
import android.widget.EditText;

import jjx.game.item.ShopItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The shop and the bag of a level, opened from its system menu. Both panels fill the screen from
 * (0,0): the shop lays its items out five to a row from (32,55), 72 by 75 apart; the bag from
 * (36,271), 71 apart.
 */
public class ShopAndBagTest extends GameTest {
    /**
     * POTION already carries level 0. Callers append the quantity and the two remaining fields.
     */
    private static final String POTION = "jjx.game.item.HealingPotion,0,";
    private static final String HELMET = "jjx.game.item.HelmetItem,";

    /**
     * Stage 1, past the prologue and its stories, with this gold, for a player hardy enough to
     * stay above the auto-potion share while the test plays.
     */
    private void enterLevel(int gold) {
        seed("role", "maxHp", 100000);
        seen("0", "23", "24");
        seed("gold_pk", "gold", gold);
        play(2);
    }

    /**
     * The menu's fields are named apart from their rows: continueButton is the shop's row,
     * shopButton the bag's.
     */
    private void openShop() {
        // The tap at (353, 73) opens the level's menu layer, whose buttons are then tapped by
        // name.
        tap(353, 73);
        tapButton(game.menuLayer, "shopButton");
    }

    private void openBag() {
        tap(353, 73);
        tapButton(game.menuLayer, "packButton");
    }

    /**
     * Taps the shop item in this row and column of the grid: row 0 holds the HP potions 0-2 and
     * the MP potions 0-1, row 1 the MP potion 2 and the helmets 0-3.
     */
    private void tapShopItem(int row, int column) {
        // Cells are tapped 30 in from their corner. For example, row 1, column 1 gives (134, 160),
        // which is helmet 0.
        tap(62 + column * 72, 85 + row * 75);
    }

    private void tapBagSlot(int slot) {
        // Slot 2, for instance, is tapped at (208, 301).
        tap(66 + slot * 71, 301);
    }

    /**
     * Buys the selected potion in the quantity typed into the dialog.
     */
    private void buyPotions(String quantity) {
        tapButton(game.shopLayer, "buyButton");
        ((EditText) dialog().findViewById(R.id.dialog_text)).setText(quantity);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    private String bag() {
        StringBuilder text = new StringBuilder();
        for (Object o : game.packetLayer.bagItems) {
            ShopItem item = (ShopItem) o;
            text.append(item.getKey()).append(item.level).append('x').append(item.quantity).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void theShopSellsEquipmentPotionsAndSkillsForTheirPrice() {
        enterLevel(100000);
        openShop();
        tapShopItem(1, 1);
        tapButton(game.shopLayer, "buyButton");
        assertEquals("购买此物品需要600金币,是够购买?", dialogMessage());
        // Cancelling the price dialog must leave both the gold and the bag untouched.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(100000, InventoryPanel.gold);
        assertEquals("", bag());
        tapShopItem(1, 1);
        tapButton(game.shopLayer, "buyButton");
        answer(DialogInterface.BUTTON_POSITIVE);
        // 100000 - 600 = 99400.
        assertEquals(99400, InventoryPanel.gold);
        assertEquals("toukui0x1", bag());

        tapShopItem(0, 0);
        buyPotions("3");
        // Three potions at 500 each cost 1500, which leaves 97900.
        assertEquals("需要1500金币,是否够购买?", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(97900, InventoryPanel.gold);
        assertEquals("toukui0x1 hp0x3", bag());

        // (711, 89) selects skill 1. Opening it costs 30000, leaves 67900, and sets its level from
        // -1 to 0.
        tap(711, 89);
        tapButton(game.shopLayer, "upgradeButton");
        assertEquals("开启技能需要30000金币,是否开启?", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(67900, InventoryPanel.gold);
        assertEquals(0, GameData.skillLevels[1]);
        tapButton(game.shopLayer, "backButton");
        // Back in play, skill 1's button is shown.
        assertTrue(game.skillButtons[1].isVisible());
    }

    @Test
    public void theBagUsesPotionsEquipsSwapsUnequipsAndSells() {
        // The slots in order are 2 HP potions, helmet 0, helmet 1 and a level 1 charm (fujiao).
        seed("packet", "bag", POTION + "2,0,0;" + HELMET + "0,1,0,0;" + HELMET + "1,1,0,0;jjx.game.item.Charm,1,1,0,0;");
        seed("role", "level", 10);
        enterLevel(0);
        int attack = game.playerSprite.getAttackMin();
        int defence = game.playerSprite.getDefense();
        openBag();
        game.playerSprite.hp = 100;
        tapBagSlot(0);
        tapButton(game.packetLayer, "equipButton");
        // One potion adds 2500 hp, from 100 to 2600, and leaves one potion in the bag.
        assertEquals(2600, game.playerSprite.hp);
        assertEquals("hp0x1 toukui0x1 toukui1x1 fujiao1x1", bag());

        tapBagSlot(1);
        tapButton(game.packetLayer, "equipButton");
        assertEquals("装备成功!", toast());
        // Helmet 0 gives +20 attack and +30 defence and leaves the bag.
        assertEquals(attack + 20, game.playerSprite.getAttackMin());
        assertEquals(defence + 30, game.playerSprite.getDefense());
        tapBagSlot(1);
        tapButton(game.packetLayer, "equipButton");
        // Equipping helmet 1 swaps it in for +40 and +60 over the base stats, and helmet 0 goes
        // back to the end of the bag.
        assertEquals(attack + 40, game.playerSprite.getAttackMin());
        assertEquals(defence + 60, game.playerSprite.getDefense());
        assertEquals("hp0x1 fujiao1x1 toukui0x1", bag());
        // (434, 84) is the equipped helmet's slot. Unequipping restores the base attack and
        // appends helmet 1 to the bag.
        tap(434, 84);
        tapButton(game.packetLayer, "unequipButton");
        assertEquals("成功卸下!", toast());
        assertEquals(attack, game.playerSprite.getAttackMin());
        assertEquals("hp0x1 fujiao1x1 toukui0x1 toukui1x1", bag());

        // Slot 1 is now the charm, which gets equipped. Slot 2 is then helmet 1, which sells for
        // 1500.
        tapBagSlot(1);
        tapButton(game.packetLayer, "equipButton");
        tapBagSlot(2);
        tapButton(game.packetLayer, "sellButton");
        assertEquals("是否出售？", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1500, InventoryPanel.gold);
        assertEquals("hp0x1 toukui0x1", bag());

        tapButton(game.packetLayer, "backButton");
        back();
        // The charm's speed of 9.5 is checked only after both panels have closed.
        waitFor("the charm's speed", () -> game.playerSprite.getSpeed() == 9.5f);
    }

    @Test
    public void withoutEnoughGoldNothingIsBought() {
        enterLevel(1000);
        openShop();
        tapShopItem(0, 0);
        // 3 potions would cost 1500 against 1000 gold, so the purchase is refused with a toast
        // after the OK.
        buyPotions("3");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("金币不够！购买失败", toast());
        // Helmet 1 costs more than the 1000 held, so the shop refuses it in a dialog before any
        // OK.
        tapShopItem(1, 2);
        tapButton(game.shopLayer, "buyButton");
        assertEquals("你包裹里的金币为1000,金币不够无法购买", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Opening a skill here needs 10000, so nothing changes and skill 0 stays locked at -1.
        tapButton(game.shopLayer, "upgradeButton");
        assertEquals("需要10000金币,金币不够无法开启", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1000, InventoryPanel.gold);
        assertEquals("", bag());
        assertEquals(-1, GameData.skillLevels[0]);
    }

    @Test
    public void aPotionQuantityMustBeANumberAndStopsAt999() {
        enterLevel(600000);
        openShop();
        tapShopItem(0, 0);
        // An empty quantity is refused with a toast, and no price dialog follows.
        buyPotions("");
        assertEquals("请输入数字", toast());
        buyPotions("5000");
        // 5000 is cut to 999: 999 * 500 = 499500, which leaves 100500 of the 600000.
        assertEquals("需要499500金币,是否够购买?", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(100500, InventoryPanel.gold);
        assertEquals("hp0x999", bag());
    }

    @Test
    public void equipmentAboveThePlayersLevelIsRefused() {
        seed("packet", "bag", HELMET + "3,1,0,0;");
        seed("role", "level", 10);
        enterLevel(0);
        int defence = game.playerSprite.getDefense();
        openBag();
        tapBagSlot(0);
        tapButton(game.packetLayer, "equipButton");
        // At level 10, equipping helmet 3 only shows the refusal; the stats, the bag and the
        // equipped list stay as they were.
        assertEquals("你当前的等级为10，等级不够无法装备", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(defence, game.playerSprite.getDefense());
        assertEquals("toukui3x1", bag());
        assertTrue(game.packetLayer.equippedItems.isEmpty());
    }

    @Test
    public void nothingIsSoldInThePrologue() {
        seed("gut", "0", true);
        seed("gut", "22", true);
        seed("packet", "bag", POTION + "2,0,0;");
        toMap();
        tapLevel(1);
        waitState(1);
        openBag();
        tapBagSlot(0);
        tapButton(game.packetLayer, "sellButton");
        // In the prologue level, selling is refused with a toast, and no sale dialog opens.
        assertEquals("试玩关卡！无法操作!", toast());
        assertNull(dialog());
        assertEquals(0, InventoryPanel.gold);
        assertEquals("hp0x2", bag());
    }

    @Test
    public void theLastPotionCannotBeDrunkTwice() {
        seed("packet", "bag", POTION + "1,0,0;");
        enterLevel(0);
        openBag();
        tapBagSlot(0);
        game.playerSprite.hp = 100;
        tapButton(game.packetLayer, "equipButton");
        assertEquals(2600, game.playerSprite.hp);
        assertEquals("", bag());
        game.playerSprite.hp = 100;
        // The last potion emptied the bag, so a second tap with the same slot selected must leave
        // hp at 100.
        tapButton(game.packetLayer, "equipButton");
        assertEquals(100, game.playerSprite.hp);
    }
}
