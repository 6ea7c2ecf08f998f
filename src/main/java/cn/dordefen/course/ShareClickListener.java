/*
 * Opens the share screen for the current course when clicked. It reads the cached share_template
 * map from SyncManager, takes its course entry, and copies title, text, url and img into the
 * intent extras along with the course id and name from the activity.
 */
package cn.dordefen.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dordefen.R;
import cn.dordefen.common.SyncManager;
import cn.dordefen.share.YPShareActivity;

import java.util.HashMap;

class ShareClickListener implements View.OnClickListener {
    final YPCourseActivity activity;

    ShareClickListener(YPCourseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, YPShareActivity.class);

        Bundle params = new Bundle();
        HashMap share_template = SyncManager.getInstance().getCachedData("share_template");
        // If either the cached template or its course entry is missing, the click does nothing.
        if (share_template != null) {
            HashMap template = (HashMap) share_template.get("course");
            if (template != null) {
                params.putString("title", (String)template.get("title"));
                params.putString("text", (String)template.get("text"));
                params.putString("url", (String)template.get("url"));
                params.putString("img", (String)template.get("img"));
                params.putString("from", "course");
                params.putString("courseId", activity.courseId);
                params.putString("courseName", activity.courseName);

                intent.putExtras(params);
                // The default transition is suppressed so the screen can slide in with the
                // from-bottom animation set right after startActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(R.anim.activity_frombottom_open, 0);
            }
        }
    }
}
