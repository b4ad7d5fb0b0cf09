/*
 * Bundles the url, title, pic and content strings for one share action. Each is a plain property
 * with a getter and setter.
 */
package com.selrador.health.model.bean;

/**
 * 分享参数
 */
public class ShareInfo {

    private String url;
    private String title;
    private String pic;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
