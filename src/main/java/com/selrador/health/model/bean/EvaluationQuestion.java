/*
 * Holds one evaluation question: its own text and picture fields, the answer list, the same
 * is_next, score and value trio found in EvaluationAnswer, and video, month and analysis fields
 * plus evaluation_id and pid. Every member is a plain getter or setter that stores or returns a
 * value unchanged, so nothing links the question's score to its answers' scores.
 */
package com.selrador.health.model.bean;

import java.util.List;

public class EvaluationQuestion {
    private int id;
    private String title;

    private String content;
    private String pic;
    private int is_next;
    private int score;
    private String value;

    /**
     * Null until setAnswers runs; getAnswers hands back the stored list itself, so edits by a
     * caller change this question's list.
     */
    private List<EvaluationAnswer> answers;

    /**
     * This getter and setter sit above the field they use; Java allows that because fields can be
     * referenced from method bodies regardless of declaration order.
     */
    public int getAnalysis_video_id() {
        return analysis_video_id;
    }

    public void setAnalysis_video_id(int analysis_video_id) {
        this.analysis_video_id = analysis_video_id;
    }

    private int video_id;
    private int month;
    private String video_path;
    /**
     * ananlysis_path and video_path are Strings stored without any path or URL check.
     */
    private String ananlysis_path;
    private int analysis_video_id;

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public String getAnanlysis_path() {
        return ananlysis_path;
    }

    public void setAnanlysis_path(String ananlysis_path) {
        this.ananlysis_path = ananlysis_path;
    }

    /**
     * evaluation_id and pid are ints that default to 0 when unset, so 0 cannot be told apart from
     * a missing value.
     */
    private int evaluation_id;
    private int pid;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setIs_next(int is_next) {
        this.is_next = is_next;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAnswers(List<EvaluationAnswer> answers) {
        this.answers = answers;
    }

    public void setEvaluation_id(int evaluation_id) {
        this.evaluation_id = evaluation_id;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public int getIs_next() {
        return is_next;
    }

    public int getScore() {
        return score;
    }

    public String getValue() {
        return value;
    }

    public List<EvaluationAnswer> getAnswers() {
        return answers;
    }

    public int getEvaluation_id() {
        return evaluation_id;
    }

    public int getPid() {
        return pid;
    }
}
