/*
 * Names the course a video belongs to by title, together with two ints, five_id and five_type. All
 * values are stored as given.
 */
package com.selrador.health.model.bean;

/**
 * 视频所属课程
 */
public class VideoLinkClass {

    private int five_id;
    private int five_type;
    private String title;

    public int getFive_id() {
        return five_id;
    }

    public void setFive_id(int five_id) {
        this.five_id = five_id;
    }

    public int getFive_type() {
        return five_type;
    }

    public void setFive_type(int five_type) {
        this.five_type = five_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
