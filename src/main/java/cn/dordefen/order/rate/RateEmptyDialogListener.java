/*
 * Positive-button handler for the dialog shown when no overall score is chosen; it only dismisses
 * the dialog.
 */
package cn.dordefen.order.rate;

import android.content.DialogInterface;

class RateEmptyDialogListener implements DialogInterface.OnClickListener{
    final RateSubmitListener rateListener;

    RateEmptyDialogListener(RateSubmitListener listener){
        this.rateListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
