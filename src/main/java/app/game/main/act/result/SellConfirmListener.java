/*
 * Completes a sale: adds a quarter of the item's value to the shared gold in integer maths (value
 * 150 gives 37), removes the item from the bag and the equipped list, clears the selection, saves
 * the inventory and frees panel.dialog.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

import game.common.DrawUtil;

final class SellConfirmListener
    implements DialogInterface.OnClickListener
{

    final InventoryPanel panel;

    SellConfirmListener(InventoryPanel panel)
    {
        this.panel = panel;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        InventoryPanel.gold += panel.selectedItem.getValue() / 4;
        panel.takeFromBag(panel.selectedItem);
        panel.equippedItems.remove(panel.selectedItem);
        DrawUtil.showMessage("\u51FA\u552E\u6210\u529F!");
        panel.selectedItem = null;
        panel.game.renderer.saveInventory();
        panel.dialog = null;
    }
}
