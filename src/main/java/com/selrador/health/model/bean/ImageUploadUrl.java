/*
 * Carries the url string returned after an image upload, with a getter and setter.
 */
package com.selrador.health.model.bean;

/**
 * 图片上传结果
 */
public class ImageUploadUrl {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
