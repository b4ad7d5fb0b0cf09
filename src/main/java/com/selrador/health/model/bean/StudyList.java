/*
 * The outer class declares nothing itself, and its only member is the static nested StudyListBean.
 */
package com.selrador.health.model.bean;

public class StudyList {

    /**
     * Static nested so it can be created without a StudyList instance; it holds a cover string, an
     * id and two counts.
     */
    public static class StudyListBean {
        private String cover;
        private int id;
        /**
         * Neither count is checked, so nothing keeps learnCount within totalCount; a ratio built
         * from them must guard against totalCount being 0.
         */
        private int learnCount;
        private int totalCount;

        public String getCover() {
            return cover;
        }

        public int getId() {
            return id;
        }

        public int getLearnCount() {
            return learnCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLearnCount(int learnCount) {
            this.learnCount = learnCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
