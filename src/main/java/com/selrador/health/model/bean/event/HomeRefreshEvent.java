/*
 * Event carrying an int homeEventType fixed at construction, with a getter and no setter.
 */
package com.selrador.health.model.bean.event;

/**
 * 首页刷新：0 局部重新加载，1 只刷新头部
 */
public class HomeRefreshEvent {

    private int homeEventType;

    public HomeRefreshEvent(int homeEventType) {
        this.homeEventType = homeEventType;
    }

    public int getHomeEventType() {
        return homeEventType;
    }
}
