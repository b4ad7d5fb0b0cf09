/*
 * Debug logging for the one-key login flow, written unconditionally under a fixed tag or a tag the
 * caller gives.
 */
package com.rich.oauth.util;

import android.util.Log;

/**
 * 一键登录流程日志，始终输出。
 */
public class OneKeyLogger {

    private static final String TAG = "OneKeyLogin";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
