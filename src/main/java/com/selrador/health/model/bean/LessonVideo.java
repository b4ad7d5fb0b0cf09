/*
 * Describes one lesson video: its text, cover, size, title, duration, type and request URL, plus a
 * level value, a progress value and the Doctor entries linked to it. Every member is a plain
 * accessor pair, so values are kept exactly as set, with no range check or parsing.
 */
package com.selrador.health.model.bean;

import java.util.List;

public class LessonVideo {

    /**
     * 讲解
     */
    private String content;

    /**
     * 专属医生信息
     */
    private List<Doctor> doctorInfo;

    /**
     * 五行体质
     */
    private int five_sys;

    /**
     * 视频id
     */
    private int id;

    /**
     * 浏览进度
     */
    private int percentage;

    /**
     * 图片
     */
    private String pic;

    /**
     * 视频大小
     */
    private String size;

    /**
     * 视频名称
     */
    private String title;

    /**
     * 视频时长
     */
    private String total_time;

    /**
     * 视频类型
     */
    private int type;

    /**
     * 请求URl
     */
    private String url;

    /**
     * 权益卡等级
     */
    private int vip_level;

    public String getContent() {
        return content;
    }

    public List<Doctor> getDoctorInfo() {
        return doctorInfo;
    }

    public int getFive_sys() {
        return five_sys;
    }

    public int getId() {
        return id;
    }

    /**
     * Returned as stored; nothing here keeps it within a range such as 0 to 100.
     */
    public int getPercentage() {
        return percentage;
    }

    public String getPic() {
        return pic;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Duration and size are kept as text, so any arithmetic on them needs parsing by the caller.
     */
    public String getTotal_time() {
        return total_time;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Kept as a plain int with no bound.
     */
    public int getVip_level() {
        return vip_level;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the list reference given, without copying it.
     */
    public void setDoctorInfo(List<Doctor> doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public void setFive_sys(int five_sys) {
        this.five_sys = five_sys;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The URL string is not validated here.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }
}
