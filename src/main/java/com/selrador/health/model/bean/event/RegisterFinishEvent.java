/*
 * Event holding a registerFinish flag set once in the constructor, with no setter.
 */
package com.selrador.health.model.bean.event;

/**
 * 宝宝信息登记完成，关闭登记流程的页面
 */
public class RegisterFinishEvent {

    private boolean registerFinish;

    public RegisterFinishEvent(boolean registerFinish) {
        this.registerFinish = registerFinish;
    }
}
