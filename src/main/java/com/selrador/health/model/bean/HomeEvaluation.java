/*
 * Holds the home-page assessment summary: a content list of per-item scores, plus two ints, total
 * and last_test_day. ContentDTO is a static nested class, so each score entry can be built without
 * an outer instance. Each entry carries only a title and an int score.
 */
package com.selrador.health.model.bean;

import java.util.List;

/**
 * 首页测评概况
 */
public class HomeEvaluation {

    private List<ContentDTO> content;
    private int total;
    private int last_test_day;

    public List<ContentDTO> getContent() {
        return content;
    }

    public void setContent(List<ContentDTO> content) {
        this.content = content;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLast_test_day() {
        return last_test_day;
    }

    public void setLast_test_day(int last_test_day) {
        this.last_test_day = last_test_day;
    }

    /**
     * 单项得分
     */
    public static class ContentDTO {

        private String title;
        private int score;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
