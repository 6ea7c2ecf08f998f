/*
 * OK-button listener for the alert that saveAddress shows when the detail text is empty; onClick
 * takes no action, so tapping OK only closes the dialog.
 */
package cn.dordefen.usercenter.address;

import android.content.DialogInterface;

class EmptyAddressOkListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

    EmptyAddressOkListener(YPAddressEditActivity activity)
    {
        this.activity = activity;
    }

    final YPAddressEditActivity activity;
}
