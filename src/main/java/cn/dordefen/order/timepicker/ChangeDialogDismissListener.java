/*
 * Handles the positive button of the "no time selected" alert raised by
 * ConfirmChangeClickListener. It only dismisses the dialog so the user can pick a time.
 */
package cn.dordefen.order.timepicker;

import android.content.DialogInterface;

/**
 * 修改时间提示框“返回修改”按钮的监听器，关闭对话框
 */
class ChangeDialogDismissListener implements DialogInterface.OnClickListener {

    final ConfirmChangeClickListener listener;


    ChangeDialogDismissListener(ConfirmChangeClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }




}
