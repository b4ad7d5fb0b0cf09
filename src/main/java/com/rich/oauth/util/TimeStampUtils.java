/*
 * Returns the current wall-clock time as a decimal string of milliseconds since the epoch.
 */
package com.rich.oauth.util;

/**
 * 请求时间戳（毫秒）
 */
public class TimeStampUtils {

    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
