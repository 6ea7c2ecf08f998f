/*
 * Supplies the intro ViewPager with three full-screen images built on demand. Tapping the third
 * image leads into the main screen.
 */
package cn.dordefen.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.dordefen.R;

class IntroPagerAdapter extends PagerAdapter {
	
    final YPIntroViewActivity activity;
	
	IntroPagerAdapter(YPIntroViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Three pages, matching the three image branches in instantiateItem.
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key that instantiateItem returns is the view itself.
		return object == view;
	}

	@Override
	public void destroyItem(View collection, int position, Object object) {
		// instantiateItem makes a new view each time, so the old one goes
		((ViewPager) collection).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		ImageView view = new ImageView(activity);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		view.setLayoutParams(params);

		((ViewPager) collection).removeView(view);
		((ViewPager) collection).addView(view);

		// Each position gets its own drawable. Only position 2, the last page, gets a click
		// listener.
		if (position == 0) {
			view.setImageDrawable(activity.getResources().getDrawable(R.drawable.intro_img1));
		} else if (position == 1) {
			view.setImageDrawable(activity.getResources().getDrawable(R.drawable.intro_img2));
		} else if (position == 2) {
			view.setImageDrawable(activity.getResources().getDrawable(R.drawable.intro_img3));
			// The listener reaches the activity through this adapter.
			view.setOnClickListener(new IntroStartListener(this));
		}
		return view;
	}

}
