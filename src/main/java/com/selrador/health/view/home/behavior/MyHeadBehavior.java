/*
 * Fades the attached view in as the user scrolls vertically through a nested scrolling child of a
 * CoordinatorLayout. Only vertical nested scrolls are accepted. Each scroll step adds the consumed
 * vertical distance to a running offset that is clamped at zero. The view's alpha is that offset
 * divided by 200 up to 200, and fully opaque beyond it.
 */
package com.selrador.health.view.home.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class MyHeadBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private float alphaThreshold = 200;
    private float scrollLimit = 2000;
    /**
     * Running total of consumed vertical scroll; clamped at 0 below but not bounded above.
     */
    private float scrollOffset;

    public MyHeadBehavior() {
    }

    public MyHeadBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The mask must equal the vertical axis exactly, so a scroll that reports both axes is not
     * accepted.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        //垂直滑动
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        // Positive dy (content scrolled up) raises the offset and negative dy lowers it, so
        // scrolling back fades the view out again.
        scrollOffset += dyConsumed;
        if (scrollOffset <= 0) {
            scrollOffset = 0;
        }
        // Example: an offset of 50 gives alpha 50 / 200 = 0.25, an offset of 200 gives 1, and an
        // offset of 250 takes the branch below.
        if (scrollOffset <= alphaThreshold) {
            float alpha = scrollOffset / alphaThreshold;
            if (alpha<0){
                child.setAlpha(0f);
            }else {
               child.setAlpha(alpha);
            }

        } else if (scrollOffset >= alphaThreshold) {
            child.setAlpha(1f);
        }
    }
}
