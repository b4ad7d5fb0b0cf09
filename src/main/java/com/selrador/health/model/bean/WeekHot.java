/*
 * Gathers this week's hot content in three lists: talk for videos, search for search terms and
 * doctor for Doctor entries. Talk and Search are static nested classes, so each can be built on
 * its own. Talk carries an id, pic, title and doctor_name, and Search carries a single name. Any
 * list that is never set stays null, not empty.
 */
package com.selrador.health.model.bean;

import java.util.List;

/**
 * 本周热点
 */
public class WeekHot {

    private List<Talk> talk;
    private List<Search> search;
    private List<Doctor> doctor;

    public List<Talk> getTalk() {
        return talk;
    }

    public void setTalk(List<Talk> talk) {
        this.talk = talk;
    }

    public List<Search> getSearch() {
        return search;
    }

    public void setSearch(List<Search> search) {
        this.search = search;
    }

    public List<Doctor> getDoctor() {
        return doctor;
    }

    public void setDoctor(List<Doctor> doctor) {
        this.doctor = doctor;
    }

    /**
     * 热门视频
     */
    public static class Talk {

        private int id;
        private String pic;
        private String title;
        /**
         * A plain name string, not a Doctor object like those in the doctor list.
         */
        private String doctor_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getDoctor_name() {
            return doctor_name;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }
    }

    /**
     * 热门搜索词
     */
    public static class Search {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
