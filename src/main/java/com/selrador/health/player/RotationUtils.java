package com.selrador.health.player;

import android.content.Context;
import android.provider.Settings;

/**
 * 读取系统"自动旋转屏幕"开关
 */
public class RotationUtils {

    /**
     * True when the system auto-rotate setting is on (ACCELEROMETER_ROTATION is 1).
     */
    public static boolean isAutoRotateEnabled(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }
}
