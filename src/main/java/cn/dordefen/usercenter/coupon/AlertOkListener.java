/*
 * Holds the ExchangeClickListener that created it, and is attached by that listener as the
 * positive button of the dialog shown when no exchange code was entered.
 */
package cn.dordefen.usercenter.coupon;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener{
    final cn.dordefen.usercenter.coupon.ExchangeClickListener exchangeClickListener;

    AlertOkListener(cn.dordefen.usercenter.coupon.ExchangeClickListener exchangeClickListener) {
        this.exchangeClickListener = exchangeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
