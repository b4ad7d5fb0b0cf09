/*
 * Wraps a list of HistoryRecord entries in one data field, with a plain getter and setter.
 */
package com.selrador.health.model.bean;

import java.util.List;

/**
 * 观看历史列表
 */
public class HistoryRecordList {

    private List<HistoryRecord> data;

    public List<HistoryRecord> getData() {
        return data;
    }

    public void setData(List<HistoryRecord> data) {
        this.data = data;
    }
}
