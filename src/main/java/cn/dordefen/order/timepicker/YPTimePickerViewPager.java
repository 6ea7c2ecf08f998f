/*
 * ViewPager subclass that keeps the pages but drops all of ViewPager's touch handling, so the page
 * changes only through code.
 */
package cn.dordefen.order.timepicker;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the day pages in item_timepicker. Only the day buttons move it (setCurrentItem), and
 * nothing keeps them in step with a swipe, so touch paging is off.
 */
public class YPTimePickerViewPager extends ViewPager {

    public YPTimePickerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never takes the touch from the slot buttons of the page.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes nothing, so a touch on empty page space goes back to the parent instead of
        // scrolling the pager.
        return false;
    }
}
