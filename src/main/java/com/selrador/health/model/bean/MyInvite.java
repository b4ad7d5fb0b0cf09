/*
 * Holds an invited user's avatar and nick_name strings, with plain getters and setters and no
 * other logic.
 */
package com.selrador.health.model.bean;

/**
 * 我邀请的用户
 */
public class MyInvite {

    private String avatar;
    private String nick_name;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
