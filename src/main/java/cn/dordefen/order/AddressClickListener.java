/*
 * Opens the address manager screen when any address control on the make-order screen is tapped,
 * passing the extra "type" as 1.
 */
package cn.dordefen.order;

import android.content.Intent;
import android.view.View;

import cn.dordefen.usercenter.address.YPAddressManagerActiviy;

class AddressClickListener implements android.view.View.OnClickListener {
	/**
	 * One instance is shared by the address text and both address buttons of YPMakeOrderActivity.
	 */
	final YPMakeOrderActivity activity;

	AddressClickListener(YPMakeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, YPAddressManagerActiviy.class);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}
}
