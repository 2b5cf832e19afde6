/*
 * Key listener for the skill gold-shortage dialog. It returns true for every key, which consumes
 * them all, so only the button can close the dialog.
 */
package app.game.main.act.result;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CoinShortKeyBlocker implements DialogInterface.OnKeyListener {
	final SkillShop shop;

	CoinShortKeyBlocker(SkillShop shop) {
		this.shop = shop;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return true;
	}
}
