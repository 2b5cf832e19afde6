/*
 * Closes the skill dialog that reports too little gold and clears the shop's dialog field, so
 * another dialog can open later.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

final class CoinShortDismissListener implements
		DialogInterface.OnClickListener {
	final SkillShop shop;

	CoinShortDismissListener(SkillShop shop) {
		this.shop = shop;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		shop.dialog = null;
	}
}
