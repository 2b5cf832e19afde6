/*
 * Key listener for the purchase confirmation dialog. It returns true for every key, consuming them
 * all so only its buttons close it.
 */
package app.game.main.act.result;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PurchaseKeyBlocker implements DialogInterface.OnKeyListener {
	final SkillShop shop;

	PurchaseKeyBlocker(SkillShop shop) {
		this.shop = shop;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return true;
	}
}
