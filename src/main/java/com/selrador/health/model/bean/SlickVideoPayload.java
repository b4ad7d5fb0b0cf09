/*
 * The type string is set once in the constructor and has no setter. duration defaults to 0 and can
 * be set afterward.
 */
package com.selrador.health.model.bean;

/**
 * 视频列表局部刷新的 payload：type 指明要刷新的部分，duration 为播放时长（播放器单位）
 */
public class SlickVideoPayload {

    private String type;
    private int duration;

    public SlickVideoPayload(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
