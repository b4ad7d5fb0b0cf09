package com.selrador.health.util;

import android.util.Log;

public class LogUtils {

    /**
     * Never changed in the shown code, so every method logs.
     */
    private static boolean enabled = true;

    /**
     * String concatenation turns a null message into the text "null" before it reaches Log.
     */
    private static String toMessage(String msg) {
        return "" + msg;
    }

    public static void debug(String message) {
        if (enabled) {
            String tag = "LOGGER";
            String formattedMessage = toMessage(message);
            Log.d(tag, formattedMessage);
        }
    }

    /**
     * Logs only when the device has this tag enabled at DEBUG level.
     */
    public static void debugIfLoggable(String tag, String message) {
        if (enabled && Log.isLoggable(tag, Log.DEBUG)) {
            String formattedMessage = toMessage(message);
            Log.d(tag, formattedMessage);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            String formattedMessage = toMessage(message);
            Log.e(tag, formattedMessage);
        }
    }

    public static void errorWithThrowable(String tag, String message, Exception e) {
        if (enabled) {
            String formattedMessage = toMessage(message);
            Log.e(tag, formattedMessage, e);
        }
    }

}
