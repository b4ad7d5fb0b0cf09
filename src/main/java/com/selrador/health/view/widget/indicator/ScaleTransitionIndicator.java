/*
 * Pager title that keeps the library's colour transition and also scales itself as paging moves.
 * An entering title grows from minScale towards 1, and a leaving title shrinks from 1 towards
 * minScale.
 */
package com.selrador.health.view.widget.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionIndicator extends ColorTransitionPagerTitleView {

    private float minScale = 0.85f;

    public ScaleTransitionIndicator(Context context) {
        super(context);
    }

    /**
     * Selection callbacks only delegate, so scale changes only in onEnter and onLeave.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // With minScale 0.85 and enterPercent 0.4, scale is 0.85 + 0.15 * 0.4 = 0.91, and it
        // reaches 1 at enterPercent 1.
        this.setScaleX(minScale + (1.0f - minScale) * enterPercent);
        this.setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavingPercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavingPercent, leftToRight);
        // With leavingPercent 0.4, scale is 1 - 0.15 * 0.4 = 0.94, and it reaches minScale at
        // leavingPercent 1.
        this.setScaleX(1.0f + (minScale - 1.0f) * leavingPercent);
        this.setScaleY(1.0f + (minScale - 1.0f) * leavingPercent);
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * The value is not checked and takes effect at the next enter or leave callback; a value above
     * 1 makes titles grow while leaving.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
