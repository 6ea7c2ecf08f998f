/*
 * Holds the WeChat link response; WechatPayment.onResult copies each field into the matching
 * PayReq field.
 */
package cn.dordefen.payment;

import cn.dordefen.framework.YPBaseEntity;

public class YPPaymentWechatLinkEntity extends YPBaseEntity {

    public String appid;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String timestamp;
    public String sign;
}
