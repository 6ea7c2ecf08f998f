/*
 * Keeps the intro screen's page indicator in step with the ViewPager as the user swipes.
 */
package cn.dordefen.main;

import android.support.v4.view.ViewPager;

class IntroPageListener implements ViewPager.OnPageChangeListener {
	
    final YPIntroViewActivity activity;
	
	IntroPageListener(YPIntroViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
        // Runs on every scroll frame, so the indicator moves during the drag instead of waiting
        // for the page to settle.
        activity.pageControlView.setCurPage(position);
	}

	@Override
	public void onPageSelected(int position) {
	}

}
