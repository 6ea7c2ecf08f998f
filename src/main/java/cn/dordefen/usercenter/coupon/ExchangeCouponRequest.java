/*
 * Posts an exchange code to "c/m/receiveCouponByExchangeCode" and parses the reply as a plain
 * YPBaseEntity. Success or failure reaches the listener set through setListener, which is
 * YPCouponExchangeActivity.onResult.
 */
package cn.dordefen.usercenter.coupon;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import java.util.HashMap;

public class ExchangeCouponRequest extends BaseRequest{

    public String exchangeCode;
    public ExchangeCouponRequest(Context context) {
        super(context);
        setShortRequestAddress("c/m/receiveCouponByExchangeCode");
        setEntityClass(YPBaseEntity.class);
    }

    @Override
    public void onEntityResponse(YPBaseEntity entity) {

    }

    @Override
    public void onRawResponse(Object response) {

    }

    public void send() {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null code sends an empty parameter map.
        if (exchangeCode != null) {
            params.put("exchange_code", exchangeCode);
        }

        setParams(params);
        request();
    }
}
