package com.selrador.health.view.widget.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Title that snaps between two colors at a threshold instead of blending them.
 */
public class ColorFlipIndicator extends SimplePagerTitleView {

    private float changePercent = 0.5f;

    public ColorFlipIndicator(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // With the default 0.5, entering at 0.6 picks the selected colour and at 0.4 the normal
        // one. onLeave uses the opposite pair, so a leaving title past the threshold gets normal.
        if (enterPercent >= changePercent) {
            this.setTextColor(this.mSelectedColor);
        } else {
            this.setTextColor(this.mNormalColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (leavePercent >= changePercent) {
            this.setTextColor(this.mNormalColor);
        } else {
            this.setTextColor(this.mSelectedColor);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
