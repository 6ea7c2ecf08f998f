/*
 * Adds swipe-to-close to an activity in two steps tied to its lifecycle. onActivityCreate makes
 * the window background transparent and builds the SwipeBackLayout. onPostCreate, which must run
 * after setContentView, moves the decor view's content into that layout. findViewById and
 * getSwipeBackLayout are usable only after onActivityCreate.
 */
package cn.dordefen.framework;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts an activity's content into a SwipeBackLayout, so the screen closes with a swipe to the right.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /**
     * Moves the decor view's content into the layout and puts the layout in the decor view. The
     * content gets an opaque background, as the window's own is transparent.
     */
    public void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child holds everything that setContentView put in the window, so it
        // must already exist at this point.
        View decorChild = decor.getChildAt(0);
        decorChild.setBackgroundColor(Color.WHITE);
        // Removed before it is added, because a view cannot have two parents.
        decor.removeView(decorChild);
        swipeBackLayout.addView(decorChild);
        decor.addView(swipeBackLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View findViewById(int id) {
        // Searches the moved content through the layout; before onPostCreate the layout is still
        // empty, so this finds nothing.
        return swipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
