/*
 * Exchanges a taskId and param for a token through the v2 token endpoint and reports the outcome
 * to a TokenCallback. exchangeToken signs six parameters with appKey, posts them as JSON through
 * OauthJsonRequest on the RichAuthManager request queue, and returns. The reply later reaches
 * onSuccess with the token, or onFailure with a message built by AuthResultFactory.
 */
package com.rich.oauth.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.core.RichAuthManager;
import com.rich.oauth.request.OauthJsonRequest;
import com.rich.oauth.util.AuthResultFactory;
import com.rich.oauth.util.SignUtils;
import com.rich.oauth.util.TimeStampUtils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenExchanger {
    
    public void exchangeToken(String appId, String appKey, String param, String taskId, String serviceTypeStr
            , final TokenCallback callback) {
        // A null callback means no request is made.
        if (callback == null) {
            return;
        }
        
        String timeStamp = TimeStampUtils.getTimeStamp();
        // Keys sort as appId, param, serviceType, systemType, taskId, timeStamp. The JSON body
        // must carry the same values so that the signature covers what is sent.
        TreeMap<String, String> paramsTree = new TreeMap<String, String>();
        paramsTree.put("appId", appId);
        paramsTree.put("systemType", "2");
        paramsTree.put("timeStamp", timeStamp);
        paramsTree.put("serviceType", serviceTypeStr);
        paramsTree.put("taskId", taskId);
        paramsTree.put("param", param);
        final String sign = SignUtils.sign(paramsTree, appKey, "utf-8");
        
        JSONObject params = new JSONObject();
        try {
            params.put("appId", appId);
            params.put("systemType", 2);
            params.put("timeStamp", timeStamp);
            params.put("serviceType", serviceTypeStr);
            params.put("taskId", taskId);
            params.put("param", param);
            params.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = OauthJsonRequest.url("oauth_interface/sdkInterface/v2/token");
        Request<JSONObject> request = new OauthJsonRequest(url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                if (json == null) {
                    callback.onFailure(AuthResultFactory.create(55556, "token换取token返回的json为null"));
                    return;
                }
                // Missing fields read as defaults: status as 0 and token as an empty string. A
                // body without status therefore takes the success branch.
                int status = json.optInt("status");
                String msg = json.optString("msg");
                String token = json.optString("token");
                if (status == 0) {
                    callback.onSuccess(token);
                } else {
                    callback.onFailure(AuthResultFactory.create(status, msg));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // No networkResponse means no HTTP reply at all, reported as 81010 without reading
                // a body.
                if (response == null) {
                    callback.onFailure(AuthResultFactory.create(81010, "无网络，token换取失败，请打开网络，并稍后进行登录"));
                    return;
                }
                byte[] data = response.data;
                // The bytes are decoded with the platform default charset. If the body is not
                // JSON, the failure carries the HTTP status and the body as it came.
                String str = new String(data);
                try {
                    // An error body in JSON form supplies its own status and msg, just as on the
                    // success path.
                    JSONObject jsonError = new JSONObject(str);
                    int status = jsonError.optInt("status");
                    String msg = jsonError.optString("msg");
                    callback.onFailure(AuthResultFactory.create(status, msg));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(AuthResultFactory.create(response.statusCode, str));
                }
            }
        });
        // 10000 ms timeout (half that of the initialize request), with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RichAuthManager.getInstance().getRequestQueue().add(request);
    }
    
}
