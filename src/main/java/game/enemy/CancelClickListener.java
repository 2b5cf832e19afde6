package game.enemy;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final LevelSelectButton button;

  CancelClickListener(LevelSelectButton paramLevelSelectButton)
  {
    this.button = paramLevelSelectButton;
  }

  /**
   * Only cancels the dialog; gold, unlocks and game state stay unchanged.
   */
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
