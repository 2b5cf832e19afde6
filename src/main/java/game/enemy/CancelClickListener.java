/*
 * Dismisses the dialog by calling cancel() on it; the stored LevelSelectButton is not used here.
 */
package game.enemy;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final LevelSelectButton button;

  CancelClickListener(LevelSelectButton button)
  {
    this.button = button;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
