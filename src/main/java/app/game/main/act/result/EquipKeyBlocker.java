/*
 * Consumes every key for the level notice by returning true, so keys such as back never close it;
 * only its button does.
 */
package app.game.main.act.result;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class EquipKeyBlocker
    implements DialogInterface.OnKeyListener
{

    final InventoryPanel panel;

    EquipKeyBlocker(InventoryPanel panel)
    {
        this.panel = panel;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return true;
    }
}
