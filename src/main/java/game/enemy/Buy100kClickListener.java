/*
 * Handles the confirm button of a dialog: it clears timeoutEnabled on the button's game, takes
 * 100000 from InventoryPanel.gold and saves it, marks stageVisited[29] and saves unlocks, then
 * sets the game to state 1.
 */
package game.enemy;

import android.content.DialogInterface;

import game.common.Renderer;
import app.game.main.act.result.InventoryPanel;
import app.game.main.act.result.StoryDialog;

final class Buy100kClickListener
  implements DialogInterface.OnClickListener
{
  final LevelSelectButton button;

  Buy100kClickListener(LevelSelectButton paramLevelSelectButton)
  {
    this.button = paramLevelSelectButton;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.button.game.timeoutEnabled = false;
    InventoryPanel.gold -= 100000;
    // Each change is saved right after it is made, gold before unlocks.
    Renderer.saveGold();
    StoryDialog.stageVisited[29] = true;
    Renderer.saveUnlocks();
    this.button.game.setState(1);
  }
}
