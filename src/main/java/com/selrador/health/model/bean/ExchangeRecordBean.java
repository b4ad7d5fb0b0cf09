/*
 * Holds the list of exchange records in one data field, with a plain getter and setter.
 */
package com.selrador.health.model.bean;

import java.util.List;

/**
 * 开通券兑换记录
 */
public class ExchangeRecordBean {

    private List<ExchangeRecord> data;

    public List<ExchangeRecord> getData() {
        return data;
    }

    public void setData(List<ExchangeRecord> data) {
        this.data = data;
    }
}
