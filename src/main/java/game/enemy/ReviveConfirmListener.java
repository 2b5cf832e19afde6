/*
 * Handles the positive button of the revive dialog, where the price is the level times 300 gold.
 * Without enough gold it opens a second dialog whose only button goes to
 * ReviveInsufficientListener and whose key presses are swallowed. Otherwise it pays the price and
 * restores the hero.
 */
package game.enemy;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.game.main.act.result.GameScene;
import app.game.main.act.result.InventoryPanel;

/** Revives the hero in place if there is enough gold, otherwise reports the shortfall. */
final class ReviveConfirmListener implements DialogInterface.OnClickListener {
   final ReviveDialogRunner runner;

   ReviveConfirmListener(ReviveDialogRunner runner) {
      this.runner = runner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Example: at level 10 a revive needs 3000 gold, and holding exactly 3000 is enough.
      if (InventoryPanel.gold < runner.hero.scene.playerSprite.level * 300) {
         AlertDialog insufficientDialog = (new AlertDialog.Builder(GameScene.activity))
             .setTitle("提示")
             .setMessage("你包裹里的金币为" + InventoryPanel.gold
                 + ",金币不够无法复活")
             .setPositiveButton("确定", new ReviveInsufficientListener(this))
             .create();
         insufficientDialog.show();
         insufficientDialog.setOnKeyListener(new ReviveInsufficientKeyListener(this));
      } else {
         // Reviving refills HP and MP, starts the flash so hits are ignored for a while, adds the
         // hero back to sceneLayer and saves; only then does it leave state -3 for idle.
         InventoryPanel.gold -= runner.hero.scene.playerSprite.level * 300;
         runner.hero.setHp(runner.hero.maxHp);
         runner.hero.setMp(runner.hero.maxMp);
         runner.hero.startFlash();
         runner.hero.scene.sceneLayer.add(runner.hero);
         runner.hero.scene.renderer.saveInventory();
         runner.hero.scene.renderer.savePlayerStats();
         runner.hero.setState(0);
      }
   }
}
