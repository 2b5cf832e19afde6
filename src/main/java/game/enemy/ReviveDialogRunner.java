/*
 * Builds and shows the revive dialog, and runs on the UI thread where
 * PlayerSprite.showReviveDialog posts it. The message quotes level times 300 gold to revive and
 * level times 200 gold lost by quitting, the same amounts the two button listeners charge. All key
 * presses are swallowed, so a button must be chosen.
 */
package game.enemy;

import android.app.AlertDialog;

import app.game.main.act.result.GameScene;

/** Shows the dialog offering to revive the hero for gold. */
final class ReviveDialogRunner implements Runnable {
   final PlayerSprite hero;

   ReviveDialogRunner(PlayerSprite hero) {
      this.hero = hero;
   }

   @Override
   public final void run() {
      AlertDialog reviveDialog = (new AlertDialog.Builder(GameScene.activity))
          .setTitle("提示")
          .setMessage("是否使用"
              + hero.scene.playerSprite.level * 300 + "金币原地复活?"
              + "退出游戏将损失"
              + hero.scene.playerSprite.level * 200 + "金币!")
          .setPositiveButton("确定", new ReviveConfirmListener(this))
          .setNegativeButton("取消", new ReviveCancelListener(this))
          .create();
      reviveDialog.show();
      reviveDialog.setOnKeyListener(new ReviveKeyListener(this));
   }
}
