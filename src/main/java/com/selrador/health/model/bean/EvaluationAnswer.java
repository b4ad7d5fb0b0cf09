/*
 * Holds one answer choice as an id, a score, an int flag and a text value; setters store each
 * value unchanged and getters return it, with no checks on score range or on the flag.
 */
package com.selrador.health.model.bean;

public class EvaluationAnswer {

    private int id;
    private int is_next;
    private int score;
    private String value;

    public int getId() {
        return id;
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

    public void setId(int id) {
        this.id = id;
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
}
