/*
 * Dialog button handler that only closes the dialog; the confirm activity uses it for the stay
 * button of its leave prompt.
 */
package cn.dordefen.order.confirm;

import android.content.DialogInterface;

/**
 * 消除对话框监听的类
 */
class DismissDialogListener implements DialogInterface.OnClickListener{

    final YPOrderConfirmActivity activity;

    DismissDialogListener(YPOrderConfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
