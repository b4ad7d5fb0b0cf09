/*
 * Event carrying an int eventType fixed at construction, with a getter and no setter.
 */
package com.selrador.health.model.bean.event;

/**
 * 测评事件：1 放弃测评，2 已保存测评方案
 */
public class EvaluationEvent {

    private int eventType;

    public EvaluationEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
