/*
 * Holds an int index together with a list of NurseDetail entries, where each entry carries a
 * title, text, a month and a week number, a type, and creation and update data. The outer class
 * and the nested class are plain accessor pairs. Nothing checks that index falls within the list's
 * bounds or that entries are ordered by month or week.
 */
package com.selrador.health.model.bean;

import java.util.List;

public class NurseInfo {

    /**
     * A plain int beside the list; calling list.get(index) throws IndexOutOfBoundsException when
     * it is negative or not below the list's size.
     */
    private int index;
    private List<NurseDetail> list;

    public int getIndex() {
        return index;
    }

    public List<NurseDetail> getList() {
        return list;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setList(List<NurseDetail> list) {
        this.list = list;
    }

    public static class NurseDetail {

        private String content;
        private String created_at;
        /**
         * The creator is an int while the updater is an Object, so callers must handle the two
         * fields differently.
         */
        private int created_by;
        private int id;
        private int month;
        private String title;
        private int type;
        private String updated_at;
        private Object updated_by;
        /**
         * Typed as Object, so it may hold a number, a string or null, depending on what was set.
         */
        private Object video_id;
        private int week;

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getCreated_by() {
            return created_by;
        }

        public int getId() {
            return id;
        }

        public int getMonth() {
            return month;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public Object getUpdated_by() {
            return updated_by;
        }

        public Object getVideo_id() {
            return video_id;
        }

        public int getWeek() {
            return week;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCreated_by(int created_by) {
            this.created_by = created_by;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUpdated_by(Object updated_by) {
            this.updated_by = updated_by;
        }

        public void setVideo_id(Object video_id) {
            this.video_id = video_id;
        }

        public void setWeek(int week) {
            this.week = week;
        }
    }
}
