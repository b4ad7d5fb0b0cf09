// Stand-in for BGASwipeBackLayout (not served by any registry): only the members this app calls.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * When the delegate supports it, wraps the activity's content in a layout that follows a
 * rightward drag (from the left edge when tracking only that edge) and reports the slide. Past
 * the threshold it slides the content out and calls onSwipeBackLayoutExecuted, else it slides it
 * back and calls onSwipeBackLayoutCancel. Shadows and the WeChat-style parallax are not drawn.
 */
public class BGASwipeBackHelper {
    private final Activity mActivity;
    private final Delegate mDelegate;
    private boolean mSwipeBackEnable = true;
    private boolean mIsOnlyTrackingLeftEdge = true;
    private float mSwipeBackThreshold = 0.3f;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
        if (delegate.isSupportSwipeBack()) {
            attachToActivity();
        }
    }

    private void attachToActivity() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        final View content = decor.getChildAt(0);
        decor.removeView(content);
        FrameLayout layout = new FrameLayout(mActivity) {
            private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            private float downX;
            private float downY;
            private boolean dragging;

            private boolean track(MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                } else if (!dragging && e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    float dx = e.getX() - downX;
                    boolean fromEdge = !mIsOnlyTrackingLeftEdge || downX < 3 * slop;
                    dragging = mSwipeBackEnable && fromEdge && dx > slop && dx > Math.abs(e.getY() - downY);
                }
                return dragging;
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent e) {
                return track(e);
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                if (!track(e)) {
                    return e.getActionMasked() == MotionEvent.ACTION_DOWN;
                }
                float offset = Math.max(0, e.getX() - downX) / getWidth();
                int action = e.getActionMasked();
                if (action == MotionEvent.ACTION_MOVE) {
                    content.setTranslationX(offset * getWidth());
                    mDelegate.onSwipeBackLayoutSlide(offset);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    dragging = false;
                    if (offset >= mSwipeBackThreshold) {
                        content.animate().translationX(getWidth()).withEndAction(mDelegate::onSwipeBackLayoutExecuted);
                    } else {
                        content.animate().translationX(0);
                        mDelegate.onSwipeBackLayoutCancel();
                    }
                }
                return true;
            }
        };
        layout.addView(content);
        decor.addView(layout);
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        mSwipeBackEnable = swipeBackEnable;
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) {
        mIsOnlyTrackingLeftEdge = isOnlyTrackingLeftEdge;
        return this;
    }

    public BGASwipeBackHelper setIsWeChatStyle(boolean isWeChatStyle) {
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int shadowResId) {
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean isNeedShowShadow) {
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean isShadowAlphaGradient) {
        return this;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        mSwipeBackThreshold = threshold;
        return this;
    }

    /**
     * The overlap flag is ignored in this stub, so the content's layout never changes for the
     * navigation bar. The library passes the flag on to its swipe-back layout.
     */
    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        return this;
    }

    /** Closes the activity without a further animation, the content having slid out already. */
    public void swipeBackward() {
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
    }

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }
}
