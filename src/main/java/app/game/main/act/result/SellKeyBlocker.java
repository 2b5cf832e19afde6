/*
 * Consumes every key for the sell dialog by returning true, so it closes only through its buttons,
 * which reset panel.dialog.
 */
package app.game.main.act.result;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SellKeyBlocker
    implements DialogInterface.OnKeyListener
{

    final InventoryPanel panel;

    SellKeyBlocker(InventoryPanel panel)
    {
        this.panel = panel;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return true;
    }
}
