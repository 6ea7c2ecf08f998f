/*
 * Sends an appraisal to the "c/o/appraiseOrder" endpoint. The caller passes the teacher scores and
 * the rate rows, which are turned into JSON with Gson and sent as two string parameters. The
 * response hooks here do nothing; the result reaches whatever listener the caller set.
 */
package cn.dordefen.order.rate;

import android.content.Context;

import cn.dordefen.base.BaseRequest;
import cn.dordefen.framework.YPBaseEntity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class AppraiseOrderRequest extends BaseRequest {
    public AppraiseOrderRequest(Context context) {
        super(context);

        this.setShortRequestAddress("c/o/appraiseOrder");
        this.setEntityClass(YPBaseEntity.class);
    }

    /**
     * Parameters must be set before request() so that the call carries them; each call replaces
     * the previous parameter map.
     */
    public void submitAppraise(HashMap<String, String> scoreMap, ArrayList<HashMap<String, String>> rateList){
        String scoreJson = new Gson().toJson(scoreMap);
        String rateJson = new Gson().toJson(rateList);

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("eval_tc_info", scoreJson);
        paramsMap.put("eval_cs_info", rateJson);

        this.setParams(paramsMap);
        this.request();
    }

    @Override
    public void onRawResponse(Object response) {
    }

    @Override
    public void onEntityResponse(YPBaseEntity entity) {
    }
}
