/*
 * Groups four ArrayLists, of Doctor, WeekHot.Talk and two of Video, as mutable state. Each getter
 * returns the stored list itself, and each setter stores the given reference.
 */
package com.selrador.health.model.bean;

import java.util.ArrayList;

public class SearchResult {
    /**
     * Concrete ArrayList type rather than List, so only ArrayList instances can be set; all four
     * lists start null until set.
     */
    private ArrayList<Doctor> doctors;
    private ArrayList<WeekHot.Talk> sameMonth;
    private ArrayList<Video> short_videos;
    private ArrayList<Video> videos;

    public ArrayList<Doctor> getDoctors() {
        return doctors;
    }

    public ArrayList<WeekHot.Talk> getSameMonth() {
        return sameMonth;
    }

    public ArrayList<Video> getShort_videos() {
        return short_videos;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setDoctors(ArrayList<Doctor> doctors) {
        this.doctors = doctors;
    }

    public void setSameMonth(ArrayList<WeekHot.Talk> sameMonth) {
        this.sameMonth = sameMonth;
    }

    public void setShort_videos(ArrayList<Video> short_videos) {
        this.short_videos = short_videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }
}
