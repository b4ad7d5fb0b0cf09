/*
 * Describes the current album with an id, a video string, a pic string and content text. Each is a
 * plain property with a getter and setter, and none is derived.
 */
package com.selrador.health.model.bean;

/**
 * 当前专辑介绍
 */
public class LessonTop {

    private int id;
    private String video;
    private String pic;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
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
