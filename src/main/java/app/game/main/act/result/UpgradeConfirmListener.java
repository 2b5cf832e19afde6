/*
 * Completes a skill open or upgrade: takes the gold, enables the skill's button, raises its level
 * by one, saves levels and inventory, then closes the dialog.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

import game.common.DrawUtil;
import game.common.Renderer;

final class UpgradeConfirmListener implements DialogInterface.OnClickListener {
	final SkillShop shop;
	private final int skill;

	UpgradeConfirmListener(SkillShop shop, int skill) {
		this.shop = shop;
		this.skill = skill;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Both the message and the cost read the level before the increment below. So opening a
		// skill whose level is below zero charges the base price and reports an opening.
		DrawUtil.showMessage((GameData.skillLevels[this.skill] < 0 ? "开启" : "升级") + "成功!");
		InventoryPanel.gold -= (GameData.skillLevels[this.skill] < 0 ? GameData.getBasePrice(this.skill) : GameData.getUpgradeCost(this.skill));
		shop.scene.skillButtons[this.skill].setAlpha(255);
		shop.scene.skillButtons[this.skill].setEnabled(true);
		GameData.skillLevels[this.skill] += 1;
		shop.selectedItem = null;
		Renderer.saveSkillLevels();
		shop.scene.renderer.saveInventory();
		dialog.cancel();
		shop.dialog = null;
	}
}
