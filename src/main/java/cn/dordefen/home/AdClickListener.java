/*
 * Opens an ad's link through SchemeRouter when its pager page is tapped. The ad is looked up by
 * its ad index, fixed at creation, in the adapter's list as it is at click time.
 */
package cn.dordefen.home;

import android.view.View;

import cn.dordefen.common.SchemeRouter;

class AdClickListener implements View.OnClickListener {
	final AdsPagerAdapter adapter;
	final int position;
	AdClickListener(AdsPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
	    if (adapter.ads != null) {
	        YPHomeAdsEntity ad = adapter.ads.get(this.position);
	        SchemeRouter.getInstance().openUrl(ad.url, this.adapter.context);
	    }
	}
}
