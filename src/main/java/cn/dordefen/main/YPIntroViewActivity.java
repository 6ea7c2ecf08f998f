/*
 * Shows the first-run intro: a three-page image pager whose swipes drive a page indicator, with
 * the last page opening the main screen.
 */
package cn.dordefen.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.dordefen.R;
import cn.dordefen.base.YPAPPBaseActivity;
import cn.dordefen.commonUI.PageControlView;

public class YPIntroViewActivity extends YPAPPBaseActivity {
	
    private ViewPager viewPager;
    /**
     * Package-private so IntroPageListener can update it.
     */
    PageControlView pageControlView;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ypintro_view);
        setSwipeEnabled(false);
        
        viewPager = (ViewPager) findViewById(R.id.intro_view_pager);
        pageControlView = (PageControlView) findViewById(R.id.intro_pageControlView);
        
        viewPager.setAdapter(new IntroPagerAdapter(this));
        viewPager.setOnPageChangeListener(new IntroPageListener(this));
    }
}
