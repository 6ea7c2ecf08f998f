/*
 * Keeps the home fragment's page dots in step while the looping ad pager scrolls, folding the
 * pager's very large position back onto the ad count; the other two callbacks do nothing.
 */
package cn.dordefen.home;

import android.support.v4.view.ViewPager;

class AdPageChangeListener implements ViewPager.OnPageChangeListener {

	final HomeFragment fragment;
	AdPageChangeListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override

    public void onPageScrollStateChanged(int state) {
    }
    
    @Override

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (fragment.homeRequest.home != null && fragment.homeRequest.home.ads != null) {
            // Example: with 3 ads, pager position 7 lights dot 7 % 3 = 1.
            fragment.pageControl.setCurPage(position%fragment.homeRequest.home.ads.size());
        }
        
    }
    
    @Override

    public void onPageSelected(int position) {
        
    }
}
