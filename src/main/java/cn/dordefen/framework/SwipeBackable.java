/*
 * Contract for screens built on SwipeBackLayout: callers can reach the layout, switch the gesture
 * on or off, or close with the animation.
 */
package cn.dordefen.framework;

/**
 * A screen that closes with a swipe to the right.
 */
public interface SwipeBackable {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeEnabled(boolean enabled);

    void finishWithAnimation();
}
