/*
 * Builds the JSON string handed back to the caller, with an integer under code and a message under
 * msg.
 */
package com.rich.oauth.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成回调给调用方的结果 json，例如 {"code":50001,"msg":"预登录，初始化未完成，请稍候"}
 */
public class AuthResultFactory {

    public static String create(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            // If a put fails, the method still returns the JSON of whatever keys were already
            // added.
            e.printStackTrace();
        }
        return json.toString();
    }
}
