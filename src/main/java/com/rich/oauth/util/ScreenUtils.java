/*
 * Converts pixels to dp and reads the screen height in pixels, for laying out the auth page.
 */
package com.rich.oauth.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 授权页布局用到的屏幕尺寸换算。
 */
public class ScreenUtils {

    public static int px2dp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest dp: 100 px at density 3.0 gives 33.33 +
        // 0.5, truncated to 33.
        return (int) (px / density + 0.5f);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
