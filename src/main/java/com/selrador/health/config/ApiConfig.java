/*
 * Supplies the server base address and the web page address for each agreement type. getBaseUrl
 * prefers a "domain" string kept in SPUtils preferences and falls back to the static baseUrl.
 * getAgreementUrl maps an integer type code to a fixed page address.
 */
package com.selrador.health.config;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

public class ApiConfig {

    public static String baseUrl = "https://api.health-app.example/";

    public static String getBaseUrl() {
        String domain = SPUtils.getInstance().getString("domain");
        // A stored domain must be non-empty and longer than five characters; for example "abc" is
        // ignored and baseUrl is returned.
        if (!TextUtils.isEmpty(domain) && domain.length() > 5) {
            return domain;
        }
        return baseUrl;
    }

    public static void checkApi(String api) {
        if (!TextUtils.isEmpty(api)
                && !TextUtils.equals(api, "https://api.health-app.example/")
                && !TextUtils.equals(api, "https://api.health-app.example/")) {
            TextUtils.equals(api, "https://api.health-app.example/");
        }
    }

    public static String getAgreementUrl(int type) {
        // Codes 1 to 4 each pick their own page; any other value, including 0 or a negative
        // number, gets the default page.
        switch (type) {
            case 1:
                return "https://img.cdn.health-app.example/h5/yinsi_v1.html";
            case 2:
                return "https://img.cdn.health-app.example/h5/fayubaozhangxiangqing.html";
            case 3:
                return "https://img.cdn.health-app.example/h5/baozhangtiaokuan.html";
            case 4:
                return "https://img.cdn.health-app.example/h5/goumaixieyi.html";
            default:
                return "https://img.cdn.health-app.example/h5/xieyi_v1.html";
        }

    }
}
