/*
 * Sends a one-key sign-in token to the app's quick-login endpoint with Volley and reports the
 * reply to a single listener as a string. A success delivers the response JSON text. An error
 * delivers "3" followed by the error body, or a fixed network-error text when there is no
 * response. The listener must be set before the reply arrives.
 */
package com.selrador.health.view.login;

import android.content.Context;

import com.rich.oauth.core.RichAuthManager;
import com.rich.oauth.util.SignUtils;
import com.rich.oauth.util.TimeStampUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selrador.health.config.ApiConfig;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberFetcher {
    private OnPhoneNumberListener listener;
    private Context context;
    private String primaryUrl = "https://oauth.baina.com/richinfo_oauth_interface/sdkInterface/mobile";
    private String backupUrl = "https://uoauth.baina.com/richinfo_oauth_interface/sdkInterface/mobile";
    /**
     * Built from ApiConfig's base URL when the fetcher is created.
     */
    private String quickLoginUrl = ApiConfig.getBaseUrl() + "v1/index/quickLogin";

    public PhoneNumberFetcher(Context context) {
        this.context = context;
    }

    public void requestQuickLogin(String appId, String appSecret, String token) {
        String timeStamp = TimeStampUtils.getTimeStamp();
        // TreeMap keeps the keys in sorted order as they reach SignUtils.sign. The request body
        // itself carries only the token.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("appId", appId);
        treeMap.put("timeStamp", timeStamp);
        treeMap.put("token", token);
        SignUtils.sign(treeMap, appSecret, "utf-8");
        JSONObject postData = new JSONObject();
        try {
            postData.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A non-null JSON body makes this a POST.
        Request<JSONObject> request = new JsonObjectRequest(quickLoginUrl, postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onPhoneNumber(response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // failures are reported with a leading "3"
                NetworkResponse networkResponse = error.networkResponse;
                // A missing network response, as with a timeout or no connection, yields the fixed
                // text. Otherwise the raw body bytes are decoded with the platform charset.
                if (networkResponse == null) {
                    listener.onPhoneNumber("3网络错误");
                } else {
                    String responseData = new String(networkResponse.data);
                    listener.onPhoneNumber("3" + responseData);
                }
            }
        });
        // 20 s timeout, one retry and a backoff multiplier of 1.0, so the retry also gets 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));

        // The one-key sign-in's queue is shared, so a call starts no dispatcher threads of its own.
        RichAuthManager.getInstance().getRequestQueue().add(request);

    }

    public void setOnPhoneNumberListener(OnPhoneNumberListener listener) {
        this.listener = listener;
    }

    public interface OnPhoneNumberListener {
        void onPhoneNumber(String phoneNumber);
    }
}
