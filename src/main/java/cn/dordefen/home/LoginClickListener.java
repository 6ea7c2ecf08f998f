/*
 * Opens the login screen from the home fragment's login button, starting it through the fragment's
 * host activity.
 */
package cn.dordefen.home;

import android.content.Intent;
import android.view.View;

import cn.dordefen.usercenter.login.YPLoginActivity;

class LoginClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    LoginClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), YPLoginActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}
