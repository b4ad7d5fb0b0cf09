/*
 * Carries the title, body content and sign string of a welcome letter. Each is a plain property
 * with a getter and setter.
 */
package com.selrador.health.model.bean;

/**
 * 欢迎信
 */
public class WelcomeMail {

    private String title;
    private String content;
    private String sign;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
