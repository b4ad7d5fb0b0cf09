/*
 * Data holder for an evaluation report: an id and a picture plus three lists of scored items,
 * analysis videos and recommended course videos. Each list item is a nested static class with
 * plain getters and setters.
 */
package com.selrador.health.model.bean;

import java.util.List;

/**
 * 测评报告
 */
public class EvaluationReport {

    private int id;
    private String pic;
    /**
     * The three lists start null and stay null until set; none defaults to an empty list.
     */
    private List<Content> content;
    private List<Analysis> analysis;
    private List<ClassVideo> classVideo;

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

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public List<Analysis> getAnalysis() {
        return analysis;
    }

    public void setAnalysis(List<Analysis> analysis) {
        this.analysis = analysis;
    }

    public List<ClassVideo> getClassVideo() {
        return classVideo;
    }

    public void setClassVideo(List<ClassVideo> classVideo) {
        this.classVideo = classVideo;
    }

    /**
     * 各项得分：20 待提高，100 优秀，其余良好
     */
    public static class Content {

        private String title;
        /**
         * Kept exactly as given, with no range check, so a value such as 60 falls into the middle
         * grade described above.
         */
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

    /**
     * 解析视频
     */
    public static class Analysis {

        private int id;
        /**
         * Pairs an id with a single url; nothing here checks that the url is non-null.
         */
        private String url;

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
    }

    /**
     * 推荐课程视频
     */
    public static class ClassVideo {

        private int id;
        private String url;
        private String pic;
        private String title;
        /**
         * Same Doctor type as the favourites entries, so code that reads doctors can be shared
         * between them.
         */
        private List<Doctor> doctor;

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

        public List<Doctor> getDoctor() {
            return doctor;
        }

        public void setDoctor(List<Doctor> doctor) {
            this.doctor = doctor;
        }
    }
}
