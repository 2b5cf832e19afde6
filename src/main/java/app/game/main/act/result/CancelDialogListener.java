/*
 * Dialog button handler whose click only cancels the dialog that delivered it, closing that dialog
 * and nothing else.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final GameActivity activity;

    CancelDialogListener(GameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
