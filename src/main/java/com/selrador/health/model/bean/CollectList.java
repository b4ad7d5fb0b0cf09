/*
 * Data holder for the favourites list: an outer object whose data list holds Collect entries. Each
 * entry carries display fields, a list of Doctor records and an album id, all exposed through
 * plain getters and setters.
 */
package com.selrador.health.model.bean;

import java.util.List;

/**
 * 我的收藏列表
 */
public class CollectList {

    /**
     * Starts null and stays null until setData is called; there is no empty-list default.
     */
    private List<Collect> data;

    public List<Collect> getData() {
        return data;
    }

    public void setData(List<Collect> data) {
        this.data = data;
    }

    /**
     * 收藏条目：type 1 视频（含专家），2 图片，3 专家反应（album_id 为专辑 id）
     */
    public static class Collect {

        private int id;
        private String pic;
        private String title;
        /**
         * Also null until set; it uses the same Doctor type as the report's course videos.
         */
        private List<Doctor> doctorInfo;
        private int percentage;
        /**
         * Defaults to 0 when never set, like the other int fields.
         */
        private int album_id;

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

        public List<Doctor> getDoctorInfo() {
            return doctorInfo;
        }

        public void setDoctorInfo(List<Doctor> doctorInfo) {
            this.doctorInfo = doctorInfo;
        }

        public int getPercentage() {
            return percentage;
        }

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }

        public int getAlbum_id() {
            return album_id;
        }

        public void setAlbum_id(int album_id) {
            this.album_id = album_id;
        }
    }
}
