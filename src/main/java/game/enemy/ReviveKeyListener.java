package game.enemy;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Consumes all key events so the revive dialog cannot be dismissed with keys. */
final class ReviveKeyListener implements DialogInterface.OnKeyListener {
   final ReviveDialogRunner runner;

   ReviveKeyListener(ReviveDialogRunner runner) {
      this.runner = runner;
   }

   /**
    * Back is swallowed too, so a button must be chosen.
    */
   @Override
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      return true;
   }
}
