/*
 * Click handler for the editor's title-bar save button; it calls saveAddress and ignores the
 * boolean it returns.
 */
package cn.dordefen.usercenter.address;

import android.view.View;

class SaveClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.saveAddress();
    }

    SaveClickListener(YPAddressEditActivity activity)
    {
        this.activity = activity;
    }

    final YPAddressEditActivity activity;
}
