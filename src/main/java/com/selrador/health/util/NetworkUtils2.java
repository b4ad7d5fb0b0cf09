package com.selrador.health.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrador.health.WingApplication;

public class NetworkUtils2 {

    /**
     * Uses the application context, so callers need no Context. Returns null when there is no
     * active network.
     */
    private static NetworkInfo getActiveNetworkInfo2() {
        ConnectivityManager connectivityManager = (ConnectivityManager) WingApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo activeNetInfo = getActiveNetworkInfo2();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            //网络是否可用;
            return true;
        }
        return false;
    }

}
