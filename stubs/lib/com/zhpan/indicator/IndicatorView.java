// Stand-in for viewpagerindicator (not served by any registry): only the members this app calls.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zhpan.indicator.base.IIndicator;

/**
 * A row of sliders, one per page; the current page's slider has the checked width and colour.
 * Circles for the circle style, rounded bars otherwise.
 */
public class IndicatorView extends View implements IIndicator {
    /** The library's IndicatorStyle values. */
    private static final int CIRCLE = 0;
    private static final int ROUND_RECT = 4;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mPageSize;
    private int mCurrentPosition;
    private int mStyle = CIRCLE;
    private int mNormalColor = 0x8C6C6D72;
    private int mCheckedColor = 0x8C18171C;
    private float mNormalWidth;
    private float mCheckedWidth;
    private float mSliderHeight;
    private float mSliderGap;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mNormalWidth = mCheckedWidth = mSliderGap = 8 * density;
        mSliderHeight = 4 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = mPageSize <= 0 ? 0 : (mPageSize - 1) * (mNormalWidth + mSliderGap) + mCheckedWidth;
        float height = mStyle == CIRCLE ? Math.max(mNormalWidth, mCheckedWidth) : mSliderHeight;
        setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - ((mPageSize - 1) * (mNormalWidth + mSliderGap) + mCheckedWidth)) / 2;
        for (int i = 0; i < mPageSize; i++) {
            boolean checked = i == mCurrentPosition;
            float width = checked ? mCheckedWidth : mNormalWidth;
            mPaint.setColor(checked ? mCheckedColor : mNormalColor);
            if (mStyle == CIRCLE) {
                canvas.drawCircle(left + width / 2, getHeight() / 2f, width / 2, mPaint);
            } else {
                float top = (getHeight() - mSliderHeight) / 2;
                mRect.set(left, top, left + width, top + mSliderHeight);
                float radius = mStyle == ROUND_RECT ? mSliderHeight / 2 : 0;
                canvas.drawRoundRect(mRect, radius, radius, mPaint);
            }
            left += width + mSliderGap;
        }
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setIndicatorStyle(int indicatorStyle) {
        mStyle = indicatorStyle;
    }

    public void setSliderColor(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mCheckedColor = selectedColor;
    }

    public void setSliderWidth(float normalWidth, float selectedWidth) {
        mNormalWidth = normalWidth;
        mCheckedWidth = selectedWidth;
    }

    public void setSliderHeight(float sliderHeight) {
        mSliderHeight = sliderHeight;
    }

    public void setSliderGap(float sliderGap) {
        mSliderGap = sliderGap;
    }

    @Override
    public void notifyDataChanged() {
        mCurrentPosition = Math.min(mCurrentPosition, Math.max(0, mPageSize - 1));
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        invalidate();
    }

    /**
     * The body is empty in this stub, so the checked slider jumps when a page is selected; the
     * library's indicator moves its slider with the scroll offset in its sliding modes.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
