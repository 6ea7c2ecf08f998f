/*
 * Activity base that only extends YPBaseActivity, passing onDestroy through.
 */
package cn.dordefen.base;

import cn.dordefen.framework.YPBaseActivity;

public class YPAPPBaseActivity extends YPBaseActivity {

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
}
