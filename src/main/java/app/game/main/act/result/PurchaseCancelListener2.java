/*
 * Cancel handler for the purchase confirmation. It closes the dialog and clears the shop's
 * selected item, reached through the BuyClickListener's scene, so nothing stays chosen.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

final class PurchaseCancelListener2 implements android.content.DialogInterface.OnClickListener {
    final BuyClickListener listener;

    PurchaseCancelListener2(BuyClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        listener.scene.shopLayer.selectedItem = null;
    }
}
