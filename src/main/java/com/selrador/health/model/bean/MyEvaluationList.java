/*
 * Groups a list of MyEvaluation records under one title string; both are stored and returned as
 * given.
 */
package com.selrador.health.model.bean;

import java.util.List;

public class MyEvaluationList {

    private List<MyEvaluation> list;
    private String title;

    public List<MyEvaluation> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setList(List<MyEvaluation> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
