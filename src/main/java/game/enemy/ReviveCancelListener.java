/*
 * Handles the negative button of the revive dialog: it closes the dialog, shows a message, sets
 * the scene to state 3, charges level times 200 gold and saves the inventory.
 */
package game.enemy;

import android.content.DialogInterface;

import app.game.main.act.result.InventoryPanel;
import game.common.DrawUtil;

/** Declines the revive, returns to the stage map and charges the exit penalty. */
final class ReviveCancelListener implements DialogInterface.OnClickListener {
   final ReviveDialogRunner runner;

   ReviveCancelListener(ReviveDialogRunner runner) {
      this.runner = runner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      DrawUtil.showMessage("复活失败,返回地图关卡界面!");
      runner.hero.scene.setState(3);
      // The charge is floored at 0; e.g. at level 10 it is 2000, so a player holding 1500 gold is
      // left with 0.
      InventoryPanel.gold -= runner.hero.scene.playerSprite.level * 200;
      if (InventoryPanel.gold < 0) {
         InventoryPanel.gold = 0;
      }
      runner.hero.scene.renderer.saveInventory();
   }
}
