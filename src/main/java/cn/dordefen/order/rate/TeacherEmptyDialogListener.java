/*
 * Positive-button handler for the dialog shown when a teacher rating is missing; it only dismisses
 * the dialog.
 */
package cn.dordefen.order.rate;

import android.content.DialogInterface;

class TeacherEmptyDialogListener implements DialogInterface.OnClickListener{
    final RateSubmitListener rateListener;

    TeacherEmptyDialogListener(RateSubmitListener listener){
        this.rateListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
