/*
 * Thin wrappers over android.util.Log, gated by one static enabled flag that is set to true here,
 * so every call logs.
 */
package com.selrador.health.util;

import android.util.Log;

public class LogUtils {

    private static boolean enabled = true;

    private static String toMessage(String msg) {
        // Concatenating with "" turns a null message into the text "null" before it reaches Log.
        return "" + msg;
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d("LOGGER", toMessage(message));
        }
    }

    public static void debugIfLoggable(String tag, String message) {
        // Logs only when the level set for this tag admits DEBUG.
        if (enabled && Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, toMessage(message));
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, toMessage(message));
        }
    }

    public static void errorWithThrowable(String tag, String message, Exception e) {
        if (enabled) {
            Log.e(tag, toMessage(message), e);
        }
    }

}
