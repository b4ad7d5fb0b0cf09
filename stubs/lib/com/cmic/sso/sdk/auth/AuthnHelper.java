// Stand-in for the China Mobile one-key-login SDK (not served by any registry): only the members this app calls.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in: no carrier is contacted. The device's own number (TelephonyManager) stands for
 * the carrier's answer; the login token is "cmcc-" followed by that number. Results arrive on the
 * main thread.
 */
public class AuthnHelper {
    private static AuthnHelper sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LoginPageInListener mPageInListener;
    private AuthThemeConfig mThemeConfig;

    private AuthnHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AuthnHelper(context);
        }
        return sInstance;
    }

    /** operatorType "1" is China Mobile; networkType "1" is mobile data. */
    public JSONObject getNetworkType(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("operatorType", "1");
            result.put("networkType", "1");
        } catch (JSONException ignored) {
        }
        return result;
    }

    public void setPageInListener(LoginPageInListener listener) {
        mPageInListener = listener;
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
        mThemeConfig = config;
    }

    /** Answers the masked number of this device. */
    public void getPhoneInfo(String appId, String appKey, final TokenListener listener, final int requestCode) {
        mHandler.post(() -> {
            JSONObject result = new JSONObject();
            String number = readNumber(result);
            if (number != null) {
                put(result, "resultCode", "103000");
                put(result, "desc", "true");
                put(result, "securityphone", mask(number));
            }
            listener.onGetTokenComplete(requestCode, result);
        });
    }

    /** Enters the (unseen) auth page, presses login and answers the token for this device. */
    public void loginAuth(String appId, String appKey, final TokenListener listener) {
        mHandler.post(() -> {
            JSONObject result = new JSONObject();
            String number = readNumber(result);
            if (number != null) {
                if (mPageInListener != null) {
                    JSONObject pageIn = new JSONObject();
                    put(pageIn, "resultCode", "200087");
                    mPageInListener.onLoginPageInComplete("200087", pageIn);
                }
                LoginClickListener click = mThemeConfig == null ? null : mThemeConfig.getLogBtnClickListener();
                if (click != null) {
                    click.onLoginClickStart(mContext, new JSONObject());
                    click.onLoginClickComplete(mContext, new JSONObject());
                }
                put(result, "resultCode", "103000");
                put(result, "authType", "0");
                put(result, "token", "cmcc-" + number);
            }
            listener.onGetTokenComplete(-1, result);
        });
    }

    /** There is no auth page to close. */
    public void quitAuthActivity() {
    }

    /** The line number, or null with the failure code put in result. */
    private String readNumber(JSONObject result) {
        String number;
        try {
            number = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            put(result, "resultCode", "200005");
            put(result, "resultDesc", "用户未授权READ_PHONE_STATE");
            return null;
        }
        // The national number: digits only, without a leading 86 country code.
        number = number == null ? "" : number.replaceAll("\\D", "");
        if (number.length() > 11 && number.startsWith("86")) {
            number = number.substring(2);
        }
        if (number.isEmpty()) {
            put(result, "resultCode", "200048");
            put(result, "resultDesc", "未检测到本机号码");
            return null;
        }
        return number;
    }

    private static String mask(String number) {
        if (number.length() < 7) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    private static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
