/*
 * Sends feedback to "c/ts/commit" with type "0" and the text content. The order id and order line
 * id are added only when both are present. The parsed reply is kept in result for
 * YPSuggestActivity.onResult to read.
 */
package cn.dordefen.usercenter;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import java.util.HashMap;

public class SuggestModel extends BaseRequest {
    public String orderId;
    public String orderLineId;
    public String content;
    /**
     * Null until a response has been parsed.
     */
    public YPBaseEntity result;

    public SuggestModel(Context context) {
        super(context);
        setShortRequestAddress("c/ts/commit");
        setEntityClass(YPBaseEntity.class);
    }

    @Override
    public void onRawResponse(Object response) {

    }

    @Override
    public void onEntityResponse(YPBaseEntity entity) {
        result = entity;
    }

    void send() {
        // With null content no request is made at all.
        if (content!=null) {
            // If only one of the two ids is set, both are left out and the feedback is sent as a
            // general one.
            if (orderId!=null && orderLineId!=null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("order_line_id", orderLineId);
                params.put("order_id", orderId);
                params.put("type", "0");
                params.put("content", content);
                setParams(params);
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "0");
                params.put("content", content);
                setParams(params);
            }
            super.request();
        }
    }
}
