/*
 * Button handler for the purchase gold-shortage dialog. It drops the shop's selection, closes the
 * dialog, clears the shop's dialog field, then shows a purchase-failed message.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

import game.common.DrawUtil;

final class CoinShortPurchaseListener implements
		DialogInterface.OnClickListener {
	final SkillShop shop;

	CoinShortPurchaseListener(SkillShop shop) {
		this.shop = shop;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		shop.selectedItem = null;
		dialog.cancel();
		shop.dialog = null;
		DrawUtil.showMessage("金币不够！购买失败");
	}
}
