/*
 * Handles the sell dialog's cancel button: closes the dialog, drops the selection and clears
 * panel.dialog so the next sell tap can open one.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

final class SellCancelListener
    implements DialogInterface.OnClickListener
{

    final InventoryPanel panel;

    SellCancelListener(InventoryPanel panel)
    {
        this.panel = panel;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        panel.selectedItem = null;
        panel.dialog = null;
    }
}
