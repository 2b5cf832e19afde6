package app.game.main.act.result;

import android.content.DialogInterface;

/**
 * Closes the level warning, clearing the selection and the dialog field so a new dialog can open.
 */
final class DismissListener implements android.content.DialogInterface.OnClickListener
{

    final InventoryPanel panel;

    DismissListener(InventoryPanel objrootType)
    {
        panel = objrootType;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        panel.selectedItem = null;
        dialoginterface.cancel();
        panel.dialog = null;
    }
}
