/*
 * Opens YPShareActivity using the "class" entry of the cached "share_template" map. It adds title,
 * text, url and img from that entry, plus the order ids and course name from the success screen.
 * If the template or its "class" entry is missing, the click does nothing.
 */
package cn.dordefen.order.rate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.common.SyncManager;
import cn.dordefen.share.YPShareActivity;

import java.util.HashMap;

class ShareClickListener implements View.OnClickListener{
    final YPRateSuccessActivity activity;

    ShareClickListener(YPRateSuccessActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, YPShareActivity.class);
        Bundle bundle = new Bundle();
        // An unchecked cast: a cached value of another type throws ClassCastException here or at
        // the nested get below.
        HashMap<String, Object> share_template = (HashMap<String, Object>) SyncManager.getInstance().getCachedData("share_template");
        if(share_template != null){
            HashMap<String, String> classShareObject = (HashMap<String, String>) share_template.get("class");
            if(classShareObject != null){
                bundle.putString("title", classShareObject.get("title"));
                bundle.putString("text", classShareObject.get("text"));
                bundle.putString("url",classShareObject.get("url"));
                bundle.putString("img", classShareObject.get("img"));
                bundle.putString("from", "class");
                bundle.putString("orderId", activity.orderId);
                bundle.putString("orderLineId", activity.orderLineId);
                bundle.putString("courseName", activity.courseName);

                intent.putExtras(bundle);
                // The default transition is suppressed so that the custom bottom-opening animation
                // set right after startActivity is the only one shown.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_frombottom_open, 0);
            }
        }

    }
}
