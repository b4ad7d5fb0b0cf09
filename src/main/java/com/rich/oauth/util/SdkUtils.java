package com.rich.oauth.util;

import android.content.Context;

/**
 * 保存 SDK 使用的 Application 上下文。
 */
public class SdkUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
