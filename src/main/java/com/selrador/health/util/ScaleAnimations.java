/*
 * Creates a half-second pop that scales a view from 70% to 110% around its own centre.
 */
package com.selrador.health.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ScaleAnimations {

    public static ScaleAnimation createBounceAnimation() {
        // Without setFillAfter, the view drops back to its normal size when the animation ends.
        ScaleAnimation scaleAnimation = new ScaleAnimation(.7f, 1.1f, .7f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        return scaleAnimation;
    }

}
