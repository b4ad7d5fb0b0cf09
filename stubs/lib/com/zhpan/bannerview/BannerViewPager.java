// Stand-in for BannerViewPager (not served by any registry): only the members this app calls.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;
import com.zhpan.indicator.base.IIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A ViewPager2 showing the adapter's pages, optionally looping and turning by itself, and driving
 * an indicator. The scroll duration is ViewPager2's own; the slide mode is not animated.
 */
public class BannerViewPager<T> extends RelativeLayout {
    private final ViewPager2 mViewPager;
    private BaseBannerAdapter<T> mAdapter;
    private IIndicator mIndicator;
    /** Indicator settings, applied to an IndicatorView when the data is created. */
    private final List<Consumer<IndicatorView>> mIndicatorOptions = new ArrayList<>();
    private OnPageClickListener mOnPageClickListener;
    private boolean mCanLoop = true;
    private boolean mAutoPlay = true;
    private int mInterval = 3000;
    private int mPageMargin;
    private int mRevealWidth;
    private int mCurrentItem;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            int next = mViewPager.getCurrentItem() + 1;
            if (next >= mAdapter.getItemCount()) {
                next = 0;
            }
            mViewPager.setCurrentItem(next, next != 0);
            startLoop();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mIndicator != null && mAdapter != null) {
                    mIndicator.onPageScrolled(mAdapter.getRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mAdapter != null) {
                    mCurrentItem = mAdapter.getRealPosition(position);
                    if (mIndicator != null) {
                        mIndicator.onPageSelected(mCurrentItem);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mIndicator != null) {
                    mIndicator.onPageScrollStateChanged(state);
                }
                // A finger on the banner holds the automatic turning until it lets go.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    stopLoop();
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    startLoop();
                }
            }
        });
    }

    private void startLoop() {
        removeCallbacks(mLoopRunnable);
        if (mAutoPlay && mAdapter != null && mAdapter.mList.size() > 1 && isAttachedToWindow()) {
            postDelayed(mLoopRunnable, mInterval);
        }
    }

    private void stopLoop() {
        removeCallbacks(mLoopRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    /** Shows the given data, starting on the current item. */
    public void create(List<T> data) {
        if (mAdapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        mAdapter.mList.clear();
        if (data != null) {
            mAdapter.mList.addAll(data);
        }
        mAdapter.mIsCanLoop = mCanLoop;
        mAdapter.mPageClickListener = mOnPageClickListener;
        if (mPageMargin > 0 || mRevealWidth > 0) {
            RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
            int padding = mRevealWidth + mPageMargin;
            recyclerView.setPadding(padding, 0, padding, 0);
            recyclerView.setClipToPadding(false);
            mViewPager.setPageTransformer(new MarginPageTransformer(mPageMargin));
        }
        if (mViewPager.getAdapter() != mAdapter) {
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (mIndicator instanceof IndicatorView) {
            IndicatorView indicatorView = (IndicatorView) mIndicator;
            for (Consumer<IndicatorView> option : mIndicatorOptions) {
                option.accept(indicatorView);
            }
            indicatorView.setPageSize(mAdapter.mList.size());
        }
        if (mIndicator != null) {
            mIndicator.notifyDataChanged();
        }
        setCurrentItem(mCurrentItem);
        startLoop();
    }

    /** Moves to the page of the given data index (kept until create when there is no data yet). */
    public void setCurrentItem(int item) {
        int size = mAdapter == null ? 0 : mAdapter.mList.size();
        if (size == 0) {
            mCurrentItem = item;
            return;
        }
        mCurrentItem = Math.max(0, Math.min(item, size - 1));
        int start = mAdapter.getItemCount() > size ? size * (BaseBannerAdapter.LOOP_COPIES / 2) : 0;
        mViewPager.setCurrentItem(start + mCurrentItem, false);
        if (mIndicator != null) {
            mIndicator.onPageSelected(mCurrentItem);
        }
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        startLoop();
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        return this;
    }

    /** Only a built-in indicator is placed by gravity; this stand-in has none. */
    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int indicatorHeight) {
        mIndicatorOptions.add(view -> view.setSliderHeight(indicatorHeight));
        return this;
    }

    /**
     * The mode is ignored in this stub, unlike the library, which uses it to move the indicator's
     * slider between pages.
     */
    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        mIndicatorOptions.add(view -> view.setSliderColor(normalColor, checkedColor));
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int indicatorGap) {
        mIndicatorOptions.add(view -> view.setSliderGap(indicatorGap));
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        mIndicatorOptions.add(view -> view.setSliderWidth(normalWidth, checkedWidth));
        return this;
    }

    public BannerViewPager<T> setIndicatorStyle(int indicatorStyle) {
        mIndicatorOptions.add(view -> view.setIndicatorStyle(indicatorStyle));
        return this;
    }

    public BannerViewPager<T> setIndicatorView(IIndicator indicator) {
        mIndicator = indicator;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        mInterval = interval;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        mOnPageClickListener = onPageClickListener;
        if (mAdapter != null) {
            mAdapter.mPageClickListener = onPageClickListener;
        }
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        mPageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        mRevealWidth = revealWidth;
        return this;
    }

    /**
     * The duration is ignored in this stub, unlike the library, which applies it to each page
     * turn.
     */
    public BannerViewPager<T> setScrollDuration(int scrollDuration) {
        return this;
    }

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }
}
