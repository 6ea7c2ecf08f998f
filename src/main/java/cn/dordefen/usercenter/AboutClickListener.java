/*
 * Opens the user agreement on the about screen when the view it is attached to is tapped.
 */
package cn.dordefen.usercenter;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final YPAboutActivity activity;


    AboutClickListener(YPAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openUserAgreement();
    }
}
