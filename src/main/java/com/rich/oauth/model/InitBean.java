/*
 * Carries the parsed init response: a status, a msg and a list of Info entries. Each entry holds
 * appId, appSecret, an int serviceType and an rsaKey string. RichAuthManager walks the list and
 * keeps the entry whose serviceType is 2. Every field has a setter, while getters cover only
 * status, info and three Info fields.
 */
package com.rich.oauth.model;

import java.util.List;

/**
 * 初始化返回的JavaBean 对象
 */
public class InitBean {

    private String status;
    private String msg;
    /**
     * Null until setInfo is called.
     */
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public String getStatus() {
        return status;
    }

    public void setInfo(List<Info> info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "InitBean{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    /**
     * One entry of the info list. serviceType defaults to 0 when unset and is compared to 2 by
     * RichAuthManager.
     */
    public static class Info {

        private String appId;
        private String appSecret;
        private int serviceType;
        private String rsaKey;


        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public int getServiceType() {
            return serviceType;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public void setRsaKey(String rsaKey) {
            this.rsaKey = rsaKey;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "appId='" + appId + '\'' +
                    ", appSecret='" + appSecret + '\'' +
                    ", serviceType=" + serviceType +
                    ", rsaKey='" + rsaKey + '\'' +
                    '}';
        }
    }


}
