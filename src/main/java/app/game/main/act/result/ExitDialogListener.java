/*
 * Dialog button handler that acts on gameView.state. At state -1 it calls findPackageProcess and
 * ends the process with System.exit(0), and at state 1 it moves the view to state 3.
 */
package app.game.main.act.result;

import android.content.DialogInterface;

final class ExitDialogListener implements android.content.DialogInterface.OnClickListener {
    final GameActivity activity;

    ExitDialogListener(GameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (GameActivity.gameView.state == -1) {
            GameActivity.findPackageProcess(GameScene.activity);
            System.exit(0);
        }
        if (GameActivity.gameView.state == 1) {
            GameActivity.gameView.setState(3);
        }
    }
}
