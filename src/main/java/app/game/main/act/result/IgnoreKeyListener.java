/*
 * Key listener that returns true for every key, marking each event as handled so the dialog's own
 * key handling, Back included, does not run.
 */
package app.game.main.act.result;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class IgnoreKeyListener implements android.content.DialogInterface.OnKeyListener {
    final BuyClickListener listener;

    IgnoreKeyListener(BuyClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
