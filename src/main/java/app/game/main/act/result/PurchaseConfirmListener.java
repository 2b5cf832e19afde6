/*
 * Completes an equipment purchase: puts the newly built item into the bag, takes the gold, saves
 * the inventory, then closes the dialog.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

import game.common.DrawUtil;
import jjx.game.item.ShopItem;

final class PurchaseConfirmListener implements DialogInterface.OnClickListener {
	final SkillShop shop;
	private final ShopItem item;

	PurchaseConfirmListener(SkillShop shop, ShopItem item) {
		this.shop = shop;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		shop.addToBag(item);
		DrawUtil.showMessage("购买成功!请查看背包");
		// The price is read from the shop's selection, so this line must run before the next one
		// sets that selection to null.
		InventoryPanel.gold -= shop.selectedItem.getValue();
		shop.selectedItem = null;
		shop.scene.renderer.saveInventory();
		dialog.cancel();
		shop.dialog = null;
	}
}
