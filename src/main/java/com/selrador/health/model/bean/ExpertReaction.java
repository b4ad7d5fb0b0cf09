/*
 * Wraps a list of ExpertReactionVideo albums in one data field, with a plain getter and setter.
 */
package com.selrador.health.model.bean;

import java.util.List;

/**
 * 专家反应专辑列表
 */
public class ExpertReaction {

    private List<ExpertReactionVideo> data;

    public List<ExpertReactionVideo> getData() {
        return data;
    }

    public void setData(List<ExpertReactionVideo> data) {
        this.data = data;
    }
}
