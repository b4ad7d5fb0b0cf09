/*
 * Holds one string, video, for the evaluation guide video, with a getter and setter.
 */
package com.selrador.health.model.bean;

/**
 * 测评引导视频
 */
public class EvaluationGo {

    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
