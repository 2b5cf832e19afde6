package app.game.main.act.result;

import android.content.DialogInterface;

final class SellCancelListener
    implements DialogInterface.OnClickListener
{

    final InventoryPanel panel;

    SellCancelListener(InventoryPanel objrootType)
    {
        panel = objrootType;
    }

    /**
     * Declining the sale clears the selection and the dialog field.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        panel.selectedItem = null;
        panel.dialog = null;
    }
}
