/*
 * Cancel button of the equipment purchase dialog: closes the dialog and clears both the shop's
 * selected item and its dialog field.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

final class PurchaseCancelListener implements DialogInterface.OnClickListener {
	final SkillShop shop;

	PurchaseCancelListener(SkillShop shop) {
		this.shop = shop;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		shop.selectedItem = null;
		shop.dialog = null;
	}
}
