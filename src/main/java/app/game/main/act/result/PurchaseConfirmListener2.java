/*
 * Confirm handler for buying quantity units of the shop's selected item. If gold covers value
 * times quantity, it builds one item per unit, copies the selected level onto each and adds it to
 * the bag. It then deducts the total, clears the selection and saves the inventory; otherwise it
 * only shows a message.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

import game.common.DrawUtil;
import jjx.game.item.HealingPotion;
import jjx.game.item.PotionItem;
import jjx.game.item.ShopItem;

final class PurchaseConfirmListener2 implements android.content.DialogInterface.OnClickListener {
    final BuyClickListener listener;
    private final int quantity;

    PurchaseConfirmListener2(BuyClickListener buyClickListener, int quantity) {
        super();
        this.listener = buyClickListener;
        this.quantity = quantity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (InventoryPanel.gold >= listener.scene.shopLayer.selectedItem.getValue() * quantity) {
            for (int i = 0; i < quantity; i++) {
                ShopItem item = null;
                // Only the keys mp and hp produce an item. For any other key, item stays null and
                // the loop adds nothing.
                if (listener.scene.shopLayer.selectedItem.getKey().equals("mp")) {
                    item = new PotionItem(listener.scene);
                }
                if (listener.scene.shopLayer.selectedItem.getKey().equals("hp")) {
                    item = new HealingPotion(listener.scene);
                }
                if (item != null) {
                    item.level = listener.scene.shopLayer.selectedItem.level;
                    listener.scene.shopLayer.addToBag(item);
                }
            }
            DrawUtil.showMessage("购买成功!请查看背包!");
            // This must come before selectedItem is cleared on the next line, because the price is
            // read from it.
            InventoryPanel.gold -= listener.scene.shopLayer.selectedItem.getValue() * quantity;
            listener.scene.shopLayer.selectedItem = null;
            listener.scene.renderer.saveInventory();
        } else {
            DrawUtil.showMessage("金币不够！购买失败");
        }
    }
}
