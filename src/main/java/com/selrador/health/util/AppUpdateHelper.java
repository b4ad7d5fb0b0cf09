package com.selrador.health.util;

import android.app.Activity;
import android.graphics.Color;

public class AppUpdateHelper {

    /**
     * Holds the last updater created; each call replaces it.
     */
    private static com.azhon.appupdate.c.a_2 appUpdater;

    /**
     * Static, but rewritten on every call before the configuration reads it.
     */
    private static boolean forceUpdate;

    public static void startAppUpdate(String downloadUrl, String titleContent, Activity activity, int updateType, int versionCode) {
        // any non-zero update type forces the update
        if (updateType == 0) {
            forceUpdate = false;
        } else {
            forceUpdate = true;
        }
        String positiveButtonColor = "#E743DA";
        com.azhon.appupdate.config.a_2 configuration = new com.azhon.appupdate.config.a_2()
                .q(true)
                .t(true)
                .p(Color.parseColor(positiveButtonColor))
                .o(Color.WHITE)
                .w(true)
                .v(true)
                .r(forceUpdate);
        appUpdater = com.azhon.appupdate.c.a_2.m(activity);
        // The version code is passed twice, as an int and as its decimal text; for example, 57 and
        // "57".
        appUpdater.r("wing.apk")
                .s(downloadUrl)
                .x(2131689488)
                .w(true)
                .v(configuration)
                .t(versionCode)
                .u(versionCode + "")
                .q(titleContent)
                .c();
    }

}
