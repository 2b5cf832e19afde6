/*
 * Key listener for the purchase gold-shortage dialog. It consumes every key by returning true, so
 * only the button dismisses the dialog.
 */
package app.game.main.act.result;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PurchaseShortKeyBlocker implements DialogInterface.OnKeyListener {
	final SkillShop shop;

	PurchaseShortKeyBlocker(SkillShop shop) {
		this.shop = shop;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return true;
	}
}
