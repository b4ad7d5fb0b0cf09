/*
 * Holds one lesson entry with its own id, a parent id in pid, a display order and the LessonVideo
 * list under it; every accessor only stores or returns a field.
 */
package com.selrador.health.model.bean;

import java.util.List;

public class LessonList {
    /**
     * 五元素id
     */
    private int five_id;
    /**
     * Own id of this entry, kept apart from pid, which holds the id of its parent.
     */
    private int id;
    /**
     * 标题名称
     */
    private String name;
    /**
     * 顺序
     */
    private int order_num;
    /**
     * 父专辑id
     */
    private int pid;


    /**
     * 视频列表
     */
    private List<LessonVideo> videoList;


    public int getFive_id() {
        return five_id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder_num() {
        return order_num;
    }

    public int getPid() {
        return pid;
    }

    public List<LessonVideo> getVideoList() {
        return videoList;
    }

    public void setFive_id(int five_id) {
        this.five_id = five_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * The list is stored by reference and stays null if this setter is never called.
     */
    public void setVideoList(List<LessonVideo> videoList) {
        this.videoList = videoList;
    }
}
