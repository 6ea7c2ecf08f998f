/*
 * Holds the Alipay link response that AlipayLinkRequest asks for; AlipayTask passes pay_string to
 * PayTask.pay.
 */
package cn.dordefen.payment;

import cn.dordefen.framework.YPBaseEntity;

public class YPPaymentLinkEntity extends YPBaseEntity {

    public String pay_string;
    public String pay_money;
    public String total_price;
    public String discount_pay;
    public String invalid_time;
}
