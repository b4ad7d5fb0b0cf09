/*
 * Turns org.json objects into OkHttp request bodies with a UTF-8 JSON media type. Each helper
 * builds a JSONObject from its arguments and passes it to getOrderRequestBody, which serializes it
 * with toString. If a JSONException is thrown, it is printed, and the body is still built from the
 * keys put before the failure.
 */
package com.selrador.health.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 生成接口的 JSON 请求体
 */
public class RequestBodyManager {

    /**
     * Parsed once and shared by every body built here.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Serializes the object as it stands. A null argument throws NullPointerException at toString.
     */
    public static RequestBody getOrderRequestBody(JSONObject jsonObject) {
        return RequestBody.create(JSON, jsonObject.toString());
    }

    /**
     * 测评答案：{"answer": [...]}
     */
    public static RequestBody getRequestAnswerBody(JSONArray answers) {
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null answers array yields
            // {} rather than {"answer": null}.
            jsonObject.put("answer", answers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getOrderRequestBody(jsonObject);
    }

    /**
     * 修改宝宝信息，键名与 v1/babyinfo/babyReg 的参数一致；null 值不发送
     */
    public static RequestBody getModifyBabyInfoBody(String name, String sex, String weight, String height,
                                                    String due_date, String baby_id, String week,
                                                    String born_date, String day) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("sex", sex);
            jsonObject.put("weight", weight);
            jsonObject.put("height", height);
            jsonObject.put("due_date", due_date);
            jsonObject.put("baby_id", baby_id);
            jsonObject.put("week", week);
            jsonObject.put("born_date", born_date);
            jsonObject.put("day", day);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getOrderRequestBody(jsonObject);
    }

    /**
     * 意见反馈：内容和以逗号分隔的图片地址
     */
    public static RequestBody postFeedbackBody(String content, String pics) {
        JSONObject jsonObject = new JSONObject();
        try {
            // pics goes out as a single string under the key pic, not as a JSON array.
            jsonObject.put("content", content);
            jsonObject.put("pic", pics);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getOrderRequestBody(jsonObject);
    }
}
