/*
 * Builds a dialog and download configuration for the azhon appupdate library and starts
 * downloading a new APK from the given URL. updateType decides whether the upgrade is forced. The
 * library instance and the forced flag live in static fields, and each call overwrites both before
 * the download begins.
 */
package com.selrador.health.util;

import android.app.Activity;
import android.graphics.Color;

import com.selrador.health.R;

public class AppUpdateHelper {

    private static com.azhon.appupdate.manager.DownloadManager appUpdater;

    private static boolean forceUpdate;

    public static void startAppUpdate(String downloadUrl, String titleContent, Activity activity, int updateType, int versionCode) {
        // any non-zero update type forces the update
        if (updateType == 0) {
            forceUpdate = false;
        } else {
            forceUpdate = true;
        }
        String positiveButtonColor = "#E743DA";
        // The button text uses a fixed pink hex colour on a white button, and logging, the install
        // page, the notification and background toasts are all switched on.
        com.azhon.appupdate.config.UpdateConfiguration configuration = new com.azhon.appupdate.config.UpdateConfiguration()
                .setEnableLog(true)
                .setJumpInstallPage(true)
                .setDialogButtonTextColor(Color.parseColor(positiveButtonColor))
                .setDialogButtonColor(Color.WHITE)
                .setShowNotification(true)
                .setShowBgdToast(true)
                .setForcedUpgrade(forceUpdate);
        appUpdater = com.azhon.appupdate.manager.DownloadManager.getInstance(activity);
        // The APK is saved as "wing.apk" and versionCode doubles as the version name, so 57
        // becomes "57". download() is called last, after every setter has run.
        appUpdater.setApkName("wing.apk")
                .setApkUrl(downloadUrl)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setShowNewerToast(true)
                .setConfiguration(configuration)
                .setApkVersionCode(versionCode)
                .setApkVersionName(versionCode + "")
                .setApkDescription(titleContent)
                .download();
    }

}
