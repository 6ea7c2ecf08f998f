/*
 * Handles the OK button of the unserved-city dialog; the click adds nothing beyond the dialog
 * closing.
 */
package cn.dordefen.home;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;
    
    DialogOkListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
}
