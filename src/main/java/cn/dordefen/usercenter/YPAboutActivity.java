/*
 * Shows the about screen. Tapping the user agreement text opens a web view with the "license_url"
 * from the cached help data. If the cache or the URL is missing, the tap does nothing.
 */
package cn.dordefen.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.common.SyncManager;
import cn.dordefen.commonUI.YPWebViewActivity;

import java.util.HashMap;

public class YPAboutActivity extends YPAPPBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ypabout);
        setTitle("关于我们");
        TextView useragree = (TextView)findViewById(R.id.about_useragree);
        useragree.setOnClickListener(new AboutClickListener(this));
    }

    void openUserAgreement() {
        Intent intent = new Intent();
        intent.setClass(this, YPWebViewActivity.class);
        HashMap map = SyncManager.getInstance().getCachedData("help_info");
        if (map!=null) {
            String url = (String)map.get("license_url");
            // The activity starts only when the URL exists, so a web view is never opened without
            // one.
            if (url!=null) {
            intent.putExtra("url", url);
            this.startActivity(intent);
            }
        }
    }

}
