/*
 * Sends taps on the home city area to the fragment, which opens the city picker.
 */
package cn.dordefen.home;

import android.view.View;

class SelectCityClickListener implements View.OnClickListener {
    
    final HomeFragment fragment;
    SelectCityClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.openCitySelect();
    }
}
