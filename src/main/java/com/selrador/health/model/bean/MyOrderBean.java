/*
 * Carries one page of Order entries with its page number, page size and overall count. The counts
 * are set independently, and nothing here derives one from another or from the list's size.
 */
package com.selrador.health.model.bean;

import java.util.List;

public class MyOrderBean {

    private int current_page;
    private int per_page;
    private int total;
    private List<Order> data;

    public int getCurrent_page() {
        return current_page;
    }

    public List<Order> getData() {
        return data;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<Order> data) {
        this.data = data;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
