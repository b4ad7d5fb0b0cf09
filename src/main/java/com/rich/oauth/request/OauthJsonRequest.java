package com.rich.oauth.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.blankj.utilcode.util.SPUtils;
import com.rich.oauth.network.JsonHeaderRequest;

import org.json.JSONObject;

/**
 * JSON POST to the sign-in server, with the fixed headers of JsonHeaderRequest.
 */
public class OauthJsonRequest extends JsonHeaderRequest {

    public OauthJsonRequest(String url, JSONObject jsonRequest,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    /**
     * The sign-in server's address for path. The stored "oauth_domain" setting, when set, replaces
     * the provider host.
     */
    public static String url(String path) {
        String domain = SPUtils.getInstance().getString("oauth_domain");
        return (TextUtils.isEmpty(domain) ? "https://oauth.provider.example/" : domain) + path;
    }
}
