/*
 * Pager tab underline whose size, rounding, motion and colour come from dimension and colour
 * resources. Only the two-argument constructor applies this style; the one-argument constructor
 * leaves the library defaults.
 */
package com.selrador.health.view.widget.indicator;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.selrador.health.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ColorLineIndicator extends LinePagerIndicator {
    public ColorLineIndicator(Context context) {
        super(context);
    }

    private void applyStyle(Context context, int colorResId) {
        // MODE_EXACTLY draws the line at the fixed width set below instead of matching the title's
        // width.
        this.setMode(LinePagerIndicator.MODE_EXACTLY);
        this.setLineHeight(context.getResources().getDimensionPixelOffset(R.dimen.indicator_line_height));
        this.setLineWidth(context.getResources().getDimensionPixelOffset(R.dimen.indicator_line_width));
        // The corner radius equals the line height, so the short ends of the line come out
        // rounded.
        this.setRoundRadius(context.getResources().getDimensionPixelOffset(R.dimen.indicator_line_height));
        // Start and end points move at different speeds, so the line stretches mid-swipe and
        // shrinks back on arrival.
        this.setStartInterpolator(new AccelerateInterpolator());
        this.setEndInterpolator(new DecelerateInterpolator(2.0f));
        this.setColors(context.getResources().getColor(colorResId));
    }

    public ColorLineIndicator(Context context, int colorResId) {
        super(context);
        applyStyle(context, colorResId);
    }
}
