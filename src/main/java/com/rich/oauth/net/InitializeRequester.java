/*
 * Sends the SDK initialize request and turns the reply into an InitBean for an InitCallback.
 * initialize reads the app's package signature and device info through the stored Context and
 * joins them into the expandparam value. It signs the parameters with appKey and posts them as a
 * JSON body through OauthJsonRequest on the RequestQueue held by RichAuthManager. The call returns
 * at once, and the result arrives later through the response or error listener, each ending in
 * onInitSuccess or onInitFailure.
 */
package com.rich.oauth.net;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rich.oauth.model.InitBean;
import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.core.RichAuthManager;
import com.rich.oauth.request.OauthJsonRequest;
import com.rich.oauth.util.AuthResultFactory;
import com.rich.oauth.util.DeviceInfoUtils;
import com.rich.oauth.util.SignUtils;
import com.rich.oauth.util.TimeStampUtils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitializeRequester {
    
    /**
     * Supplies the package signature and device info; the constructor stores it as given.
     */
    private Context context;
    
    public InitializeRequester(Context context) {
        this.context = context;
    }
    
    public void initialize(String appId, String appKey, final InitCallback callback) {
        // Without a callback nothing is sent, since no result could be delivered.
        if (callback == null) {
            return;
        }
        // The same timeStamp goes into both the signed map and the JSON body, so the signature
        // covers the value actually sent.
        final String timeStamp = TimeStampUtils.getTimeStamp();
        
        String pkgSign = "";
        // If the signature cannot be read, pkgSign stays empty and the request still goes out,
        // with expandparam ending in a bare "|".
        try {
            pkgSign = DeviceInfoUtils.getSignature(context);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        String deviceInfo = DeviceInfoUtils.getDeviceInfo(context);
        // Upper-cases the signature and puts a colon after every odd index except the last.
        // Example: for "ab12cd", i=1 and i=3 get a colon, and i=5 is the last so it gets none,
        // giving "AB:12:CD".
        char[] charArray = pkgSign.toUpperCase().toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            if (i == charArray.length - 1) {
                sb.append(charArray[i]);
            } else {
                if ((i & 0x01) != 0) {
                    sb.append(charArray[i]);
                    sb.append(":");
                } else {
                    sb.append(charArray[i]);
                }
            }
        }
        deviceInfo += "|" + sb;
        
        // TreeMap keeps the keys sorted (appId, expandparam, systemType, timeStamp), so the
        // signature does not depend on insertion order. Each value must match the JSON body below,
        // where systemType is signed as the text "2" but sent as the number 2.
        TreeMap<String, String> paramsTree = new TreeMap<String, String>();
        paramsTree.put("appId", appId);
        paramsTree.put("expandparam", deviceInfo);
        paramsTree.put("systemType", "2");
        paramsTree.put("timeStamp", timeStamp);
        final String sign = SignUtils.sign(paramsTree, appKey, "utf-8");
        
        JSONObject params = new JSONObject();
        // A JSONException is only printed, and the request goes out with whatever fields were put
        // before it.
        try {
            params.put("appId", appId);
            params.put("systemType", 2);
            params.put("timeStamp", timeStamp);
            params.put("expandparam", deviceInfo);
            params.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = OauthJsonRequest.url("oauth_interface/sdkInterface/v2/initialize");
        Request<JSONObject> request = new OauthJsonRequest(url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                if (json == null) {
                    callback.onInitFailure(AuthResultFactory.create(55557, "初始化接口obj为null"));
                    return;
                }
                
                InitBean initBean = new InitBean();
                initBean.setStatus(json.optString("status"));
                initBean.setMsg(json.optString("msg"));
                JSONArray infoArray = json.optJSONArray("info");
                // The list is attached before it is filled, so the InitBean holds an empty list,
                // not null, when info is missing.
                ArrayList<InitBean.Info> lists = new ArrayList<>();
                initBean.setInfo(lists);
                if (infoArray != null) {
                    for (int j = 0; j < infoArray.length(); j++) {
                        InitBean.Info info = new InitBean.Info();
                        JSONObject infoObj = infoArray.optJSONObject(j);
                        info.setAppId(infoObj.optString("appId"));
                        info.setAppSecret(infoObj.optString("appSecret"));
                        info.setServiceType(infoObj.optInt("serviceType"));
                        info.setRsaKey(infoObj.optString("rsaKey"));
                        lists.add(info);
                    }
                }
                
                // Only status "0" counts as success; any other value goes to onInitFailure, with
                // code 0 when the status is missing or not a number.
                if ("0".equals(initBean.getStatus())) {
                    validateConfig(initBean);
                    callback.onInitSuccess(initBean);
                } else {
                    callback.onInitFailure(AuthResultFactory.create(json.optInt("status"), json.optString("msg")));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No networkResponse means no HTTP reply was received, which is reported as 81010;
                // any other Volley error gives 50004 with the error's message.
                if (error.networkResponse == null) {
                    callback.onInitFailure(AuthResultFactory.create(81010, "初始化接口失败，请打开移动网络，并稍后进行登录"));
                } else {
                    callback.onInitFailure(AuthResultFactory.create(50004, "初始化接口失败：" + error.getMessage()));
                }
            }
        });
        // 20000 ms timeout, one retry, default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RichAuthManager.getInstance().getRequestQueue().add(request);
    }
    
    private void validateConfig(InitBean initBean) {
        if (initBean.getInfo() == null) {
        
        }
    }
    
}
