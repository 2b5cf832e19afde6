package app.game.main.act.result;

import android.content.DialogInterface;

import game.common.DrawUtil;
import game.common.Renderer;

/**
 * Applies a confirmed skill unlock or upgrade.
 */
final class UpgradeConfirmListener implements DialogInterface.OnClickListener {
	final SkillShop shop;
	private final int index;

	UpgradeConfirmListener(SkillShop $this, int i) {
		shop = $this;
		index = i;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The toast and the charge both read the level before it is incremented. A locked skill at
		// -1 pays its base price and becomes level 0.
		DrawUtil.showMessage((GameData.skillLevels[this.index] < 0 ? "开启" : "升级") + "成功!");
		InventoryPanel.gold -= (GameData.skillLevels[this.index] < 0 ? GameData.getBasePrice(this.index) : GameData.getUpgradeCost(this.index));
		shop.scene.skillButtons[this.index].setAlpha(255);
		shop.scene.skillButtons[this.index].setEnabled(true);
		// The increment must follow the price lookup, or a locked skill would be charged the
		// upgrade cost.
		GameData.skillLevels[this.index] += 1;
		shop.selectedItem = null;
		Renderer.reset();
		shop.scene.renderer.refresh();
		dialog.cancel();
		shop.dialog = null;
	}
}
