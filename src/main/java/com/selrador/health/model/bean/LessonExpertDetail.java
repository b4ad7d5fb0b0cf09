/*
 * Carries one page of a paged Doctor list: the page number, the page size, the overall count and
 * that page's entries.
 */
package com.selrador.health.model.bean;

import java.util.List;

public class LessonExpertDetail {
    /**
     * 当前页数
     */
    private int current_page;

    /**
     * 专属医生
     */
    private List<Doctor> data;
    /**
     * 每页数量
     */
    private int per_page;

    /**
     * 总数
     */
    private int total;

    public int getCurrent_page() {
        return current_page;
    }

    public List<Doctor> getData() {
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

    /**
     * The list is kept as given; nothing here checks that its size matches per_page, or that the
     * page count times per_page covers total.
     */
    public void setData(List<Doctor> data) {
        this.data = data;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
