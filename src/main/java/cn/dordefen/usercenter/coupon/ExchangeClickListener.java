/*
 * Handles the exchange screen's submit button. An empty code field opens a dialog with a single
 * positive button. Otherwise the typed code is copied into the activity's ExchangeCouponRequest
 * and sent.
 */
package cn.dordefen.usercenter.coupon;

import android.app.AlertDialog;
import android.view.View;

class ExchangeClickListener implements android.view.View.OnClickListener{
    final YPCouponExchangeActivity exchangeActivity;

    ExchangeClickListener(YPCouponExchangeActivity exchangeActivity) {
        this.exchangeActivity = exchangeActivity;
    }

    @Override
    public void onClick(View v) {
        if (exchangeActivity.codeEditText.getText().length() == 0) {
            new AlertDialog.Builder(exchangeActivity)
                    .setPositiveButton("\u6211\u77e5\u9053\u4e86", new AlertOkListener(this))
                    .show();
        } else {
            // This has to happen before send, because send reads exchangeCode when it builds its
            // parameters.
            exchangeActivity.exchangeRequest.exchangeCode = exchangeActivity.codeEditText.getText().toString();
            exchangeActivity.exchangeRequest.send();
        }
    }
}
