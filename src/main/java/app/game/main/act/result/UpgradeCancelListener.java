/*
 * Cancel button of the skill open/upgrade dialog: closes it and clears the shop's selected item
 * and dialog field.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

final class UpgradeCancelListener implements DialogInterface.OnClickListener {
	final SkillShop shop;

	UpgradeCancelListener(SkillShop shop) {
		this.shop = shop;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		shop.selectedItem = null;
		shop.dialog = null;
	}
}
