package com.rich.oauth.request;

import com.android.volley.Response;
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
}
