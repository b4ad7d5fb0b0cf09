/*
 * Wraps a list of ExpertWikiVideo items in one data field, with a plain getter and setter.
 */
package com.selrador.health.model.bean;

import java.util.List;

/**
 * 专家百科视频列表
 */
public class ExpertWikiBean {

    private List<ExpertWikiVideo> data;

    public List<ExpertWikiVideo> getData() {
        return data;
    }

    public void setData(List<ExpertWikiVideo> data) {
        this.data = data;
    }
}
