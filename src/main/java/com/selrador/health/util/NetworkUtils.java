/*
 * Reports whether the device has a connected active network. It uses the application singleton's
 * context, so callers pass no Context.
 */
package com.selrador.health.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrador.health.WingApplication;

public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) WingApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns null when there is no default network, which isNetworkConnected treats as
        // offline.
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo activeNetInfo = getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            //网络是否可用;
            return true;
        }
        return false;
    }

}
