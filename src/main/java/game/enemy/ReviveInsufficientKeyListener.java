package game.enemy;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Consumes all key events so the dialog cannot be dismissed with keys. */
final class ReviveInsufficientKeyListener implements DialogInterface.OnKeyListener {
   final ReviveConfirmListener confirmListener;

   ReviveInsufficientKeyListener(ReviveConfirmListener confirmListener) {
      this.confirmListener = confirmListener;
   }

   /**
    * Back is swallowed too, so only the button closes it.
    */
   @Override
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      return true;
   }
}
