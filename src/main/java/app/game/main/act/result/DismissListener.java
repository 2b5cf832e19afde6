/*
 * Handles the OK button of the level notice: drops the panel's selected item, cancels the dialog
 * and clears panel.dialog so a later notice can open.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener
{

    final InventoryPanel panel;

    DismissListener(InventoryPanel panel)
    {
        this.panel = panel;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        panel.selectedItem = null;
        dialog.cancel();
        panel.dialog = null;
    }
}
