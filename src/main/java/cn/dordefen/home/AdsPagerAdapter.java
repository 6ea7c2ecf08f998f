package cn.dordefen.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.dordefen.ui.YPNetImageView;

import java.util.LinkedList;
import java.util.List;

/**
 * Endless banner pager. Positions wrap over the ads and over three shared image views.
 */
public class AdsPagerAdapter extends PagerAdapter {
    List<YPHomeAdsEntity> ads;
    private List<YPNetImageView> views;
    Context context;
    
    public AdsPagerAdapter(Context context) {
        this.context = context;
    }
    
    public void setAds(List<YPHomeAdsEntity> ads) {
        // A null list keeps the previous ads and views.
        if (ads == null) {
            return;
        }
        
        this.ads = ads;
        // Three recycled image views are enough for the visible and adjacent pages
        views = new LinkedList<YPNetImageView>();
        for (int i = 0; i < 3; i++) {
            YPNetImageView view = new YPNetImageView(this.context);
            views.add(view);
        }
        
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // More than one ad: a very large count lets the pager loop endlessly
        if (ads != null) {
            if (ads.size() <= 1) {
                return ads.size();
            } else {
                // Positions this large are wrapped by the modulo in instantiateItem.
                return Integer.MAX_VALUE;
            }
        }
        return 0;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
    
    /**
     * Views from an earlier ad list give way to the current ones, so no old click index outlives
     * its list.
     */
    @Override
    public int getItemPosition(Object object) {
        return views.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    /**
     * The current views are reused, so instantiateItem removes and re-adds them; only a view of
     * an earlier ad list is taken out here.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        if (!views.contains(object)) {
            ((ViewPager)container).removeView((View)object);
        }
    }
    
    @Override
    public Object instantiateItem(View container, int position) {
        // For example, position 5 with 2 ads shows ad 1 in view 2.
        int adIndex = position % ads.size();
        
        int viewIndex = position % views.size();
        YPNetImageView iv = views.get(viewIndex);
        
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        YPHomeAdsEntity item = ads.get(adIndex);
        
        ViewPager.LayoutParams layoutParams =
        new ViewPager.LayoutParams();
        
        
        iv.setImageUrl(item.img);
        iv.setLayoutParams(layoutParams);
        ((ViewPager)container).removeView(iv);
        ((ViewPager)container).addView(iv);
        // The listener gets the wrapped index, so it always lies within the ads list.
        iv.setOnClickListener(new AdClickListener(this, adIndex));
        return iv;
    }
}
