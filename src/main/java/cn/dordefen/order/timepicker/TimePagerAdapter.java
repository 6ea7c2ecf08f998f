/*
 * Pages a ViewPager over views that were all built up front, using each view object as its own
 * page key.
 */
package cn.dordefen.order.timepicker;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TimePagerAdapter extends PagerAdapter {

	private ArrayList<View> views;
	
	public TimePagerAdapter(ArrayList<View> views) {
		this.views = views;
	}
	
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page is only detached, never rebuilt, so the list must keep every view for reuse.
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view is returned as the key, which is why isViewFromObject can compare by
		// identity.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
