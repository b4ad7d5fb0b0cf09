/*
 * Carries one int id, 0 until set, with a getter and setter.
 */
package com.selrador.health.model.bean;

/**
 * 答题提交结果，id 用于拉取报告
 */
public class EvaluationResult {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
