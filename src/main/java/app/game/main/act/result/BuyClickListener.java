/*
 * Handles a click on a quantity dialog. It parses the typed count, caps it at 999, closes the
 * dialog and opens a confirmation dialog with the total price of the shop's selected item. Its
 * confirm and cancel buttons go to PurchaseConfirmListener2 and PurchaseCancelListener2, which
 * reach the scene through this listener.
 */
package app.game.main.act.result;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import game.common.DrawUtil;

final class BuyClickListener implements android.content.DialogInterface.OnClickListener {
    private final EditText input;
    final GameScene scene;

    BuyClickListener(GameScene scene, EditText input) {
        super();
        this.scene = scene;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Empty or non-numeric text throws NumberFormatException, which the catch below turns
            // into a message.
            int quantity = Integer.parseInt(this.input.getText().toString());
            if (quantity > 999) {
                quantity = 999; // 限制最大购买数量
            }
            dialog.cancel();

            AlertDialog alertDialog = new AlertDialog.Builder(GameScene.activity)
                    .setTitle("提示")
                    .setMessage("需要" + this.scene.shopLayer.selectedItem.getValue() * quantity + "金币,是否够购买?")
                    .setPositiveButton("确定", new PurchaseConfirmListener2(this, quantity))
                    .setNegativeButton("取消", new PurchaseCancelListener2(this))
                    .create();
            alertDialog.show();
            // IgnoreKeyListener swallows every key press on the confirmation, so Back cannot
            // dismiss it. It is attached after show().
            alertDialog.setOnKeyListener(new IgnoreKeyListener(this));
        } catch (Exception e) {
            DrawUtil.showMessage("请输入数字");
        }
    }
}
