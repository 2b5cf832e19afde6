/*
 * Dialog button handler whose click just cancels the dialog that raised it.
 */
package game.enemy;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
	final GameButton owner;

	CancelDialogListener(GameButton button)
	{
		owner = button;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
