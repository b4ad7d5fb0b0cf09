/*
 * Holds an order response that serves two payment routes: body for Alipay, and the remaining
 * string fields for WeChat Pay. Every field is a plain string with a getter and setter, and none
 * is derived.
 */
package com.selrador.health.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 下单结果：body 为支付宝订单串，其余为微信支付参数
 */
public class PlanOrder {

    private String body;
    private String appid;
    private String partnerId;
    private String prepay_id;
    /**
     * package is a Java keyword, so the field is named mPackage and Gson maps it to the JSON key
     * package. The field can be renamed, but only while this annotation stays.
     */
    @SerializedName("package")
    private String mPackage;
    private String nonce_str;
    /**
     * A string, not a number, so the value passes on exactly as received.
     */
    private String timeStamp;
    private String sign;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getmPackage() {
        return mPackage;
    }

    public void setmPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
