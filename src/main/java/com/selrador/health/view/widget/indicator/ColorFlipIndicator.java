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
    public void b(int index, int totalCount, float leavingPercent, boolean leftToRight) {
        // With the default 0.5, leaving at 0.6 picks a and leaving at 0.4 picks b. d uses the
        // opposite pair, so an entering title past the threshold gets b.
        if (leavingPercent >= changePercent) {
            this.setTextColor(this.a);
        } else {
            this.setTextColor(this.b);
        }
    }

    @Override
    public void a(int index, int totalCount) {

    }

    @Override
    public void c(int index, int totalCount) {

    }

    @Override
    public void d(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (enterPercent >= changePercent) {
            this.setTextColor(this.b);
        } else {
            this.setTextColor(this.a);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
