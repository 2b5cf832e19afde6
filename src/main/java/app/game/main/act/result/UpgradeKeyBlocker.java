/*
 * Key listener for the skill confirmation dialog. It consumes every key by returning true, so only
 * its buttons close it.
 */
package app.game.main.act.result;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpgradeKeyBlocker implements DialogInterface.OnKeyListener {
	final SkillShop shop;

	UpgradeKeyBlocker(SkillShop shop) {
		this.shop = shop;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return true;
	}
}
