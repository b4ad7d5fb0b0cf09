/*
 * Event carrying a logoutSuccess flag, set once in the constructor and read through
 * isLogoutSuccess.
 */
package com.selrador.health.model.bean.event;

/**
 * 退出登录或注销账号
 */
public class LogoutEvent {

    private boolean logoutSuccess;

    public LogoutEvent(boolean logoutSuccess) {
        this.logoutSuccess = logoutSuccess;
    }

    public boolean isLogoutSuccess() {
        return logoutSuccess;
    }
}
