package cn.dordefen.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.dordefen.R;

/**
 * Plays the press animation on course buttons and flags a drag so the following click is skipped.
 */
class CourseTouchListener implements View.OnTouchListener {
    
    final HomeFragment fragment;
    float downX = 0;
    float downY = 0;
    float moveX = 0;
    float moveY = 0;
    
    CourseTouchListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Animation myAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.home_button);
            // fillAfter holds the pressed look until ACTION_UP or ACTION_CANCEL clears it.
            myAnimation.setFillAfter(true);
            view.startAnimation(myAnimation);
            downX = x;
            downY = y;
            // A drag that ended in a cancel brought no click to clear the flag
            fragment.scrolling = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.clearAnimation();
            
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveX = x;
            moveY= y;
            // A move of more than 50px on either axis counts as a scroll, not a tap
            if ((downX-moveX)>50 || (downX-moveX)<-50 || (downY-moveY)>50 || (downY-moveY)<-50) {
                // Set here, and cleared by the next ACTION_DOWN or by CourseClickListener.
                fragment.scrolling = true;
            }
        }
        // Returning false leaves the touch unconsumed, so the button still gets its click.
        return false;
    }
}
