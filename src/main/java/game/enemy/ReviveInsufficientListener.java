/*
 * Runs from the only button of the not-enough-gold dialog and matches ReviveCancelListener apart
 * from the message. It closes the dialog, sets the scene to state 3, charges level times 200 gold
 * with a floor of 0 and saves the inventory.
 */
package game.enemy;

import android.content.DialogInterface;

import app.game.main.act.result.InventoryPanel;

/** Leaves the stage after a failed revive and charges the exit penalty. */
final class ReviveInsufficientListener implements DialogInterface.OnClickListener {
   final ReviveConfirmListener confirmListener;

   ReviveInsufficientListener(ReviveConfirmListener confirmListener) {
      this.confirmListener = confirmListener;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      confirmListener.runner.hero.scene.setState(3);
      InventoryPanel.gold -= confirmListener.runner.hero.scene.playerSprite.level * 200;
      if (InventoryPanel.gold < 0) {
         InventoryPanel.gold = 0;
      }

      confirmListener.runner.hero.scene.renderer.saveInventory();
   }
}
