/*
 * Holds one encyclopedia video's id, url, pic and title, plus a list of Doctor entries. All are
 * plain properties with no checks, so an unset field stays 0 or null.
 */
package com.selrador.health.model.bean;

import java.util.List;

/**
 * 专家百科视频
 */
public class ExpertWikiVideo {

    private int id;
    private String url;
    private String pic;
    private String title;
    /**
     * A list, so one video can carry several doctors.
     */
    private List<Doctor> doctor_info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Doctor> getDoctor_info() {
        return doctor_info;
    }

    public void setDoctor_info(List<Doctor> doctor_info) {
        this.doctor_info = doctor_info;
    }
}
