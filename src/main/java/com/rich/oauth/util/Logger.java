/*
 * Debug logging that stays silent until setDebug(true) sets a static flag, which then applies to
 * every caller of log.
 */
package com.rich.oauth.util;

import android.util.Log;

/**
 * SDK 内部日志，只在 setDebug(true) 后输出。
 */
public class Logger {

    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
