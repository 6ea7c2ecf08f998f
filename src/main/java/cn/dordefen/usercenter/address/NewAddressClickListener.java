/*
 * Click handler for the manager screen's new-address button; it calls openNewAddress, which starts
 * the editor with no address.
 */
package cn.dordefen.usercenter.address;

import android.view.View;

class NewAddressClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.openNewAddress();
    }

    NewAddressClickListener(YPAddressManagerActiviy activity)
    {
        this.activity = activity;
    }

    final YPAddressManagerActiviy activity;
}
