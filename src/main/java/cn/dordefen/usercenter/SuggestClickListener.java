/*
 * Submits the text typed on the feedback screen when its title-bar button is tapped.
 */
package cn.dordefen.usercenter;

import android.view.View;

class SuggestClickListener implements View.OnClickListener {
    final YPSuggestActivity activity;


    SuggestClickListener(YPSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitSuggestion();
    }
}
