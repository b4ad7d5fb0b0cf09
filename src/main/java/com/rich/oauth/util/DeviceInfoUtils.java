/*
 * Collects what gets reported about the device and the app: the package's signing certificate
 * hashed to lowercase hex MD5 through SignUtils.md5, and a manufacturer|model|release string read
 * from Build.
 */
package com.rich.oauth.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.NoSuchAlgorithmException;

/**
 * 初始化接口上报的设备信息和应用签名。
 */
public class DeviceInfoUtils {

    /**
     * 应用签名证书的 MD5，小写十六进制；没有签名时为空字符串。
     */
    public static String getSignature(Context context) throws NoSuchAlgorithmException, PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        // A package with no signatures yields an empty string instead of a hash; when there are
        // several, only the first certificate is hashed.
        if (info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        return SignUtils.md5(info.signatures[0].toByteArray());
    }

    /**
     * 厂商|型号|系统版本
     */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }
}
