/*
 * Volley JSON object request that always sends a Content-Type header of application/json. Volley
 * sends it as POST with a non-null body and as GET with null.
 */
package com.rich.oauth.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonHeaderRequest extends JsonObjectRequest {

    public JsonHeaderRequest(String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    // 设置请求头信息（例如内容类型）
    @Override
    public Map<String, String> getHeaders() {
        // Builds a fresh map on each call holding only this header, so it replaces rather than
        // adds to any headers from the superclass.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Delegates unchanged to JsonObjectRequest's parsing.
        return super.parseNetworkResponse(response);
    }
}
