/*
 * Wraps BarUtils status-bar calls in one eagerly created singleton reached through getInstance.
 * init only makes the bar transparent, apply also passes false to setStatusBarLightMode, and
 * setStatusBarColor tints the bar and then sets the icon mode.
 */
package com.selrador.health.util.statusbar;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

/**
 * 状态栏设置
 */
public class StatusBarHelper {

    private static final StatusBarHelper INSTANCE = new StatusBarHelper();

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The private constructor keeps INSTANCE the only object.
     */
    private StatusBarHelper() {
    }

    /**
     * 透明状态栏，内容延伸到状态栏下（启动页）
     */
    public void init(Activity activity) {
        BarUtils.transparentStatusBar(activity);
    }

    /**
     * 透明状态栏并使用浅色图标（全屏视频页）
     */
    public void apply(Activity activity) {
        BarUtils.transparentStatusBar(activity);
        BarUtils.setStatusBarLightMode(activity, false);
    }

    /**
     * @param lightMode 深色状态栏图标
     * @param isDecor   true 把着色视图加在 DecorView，false 加在 ContentView
     */
    public void setStatusBarColor(Activity activity, int color, boolean lightMode, boolean isDecor) {
        BarUtils.setStatusBarColor(activity, color, isDecor);
        BarUtils.setStatusBarLightMode(activity, lightMode);
    }
}
