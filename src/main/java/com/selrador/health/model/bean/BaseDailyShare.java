/*
 * Wraps a list of DailyShare items with two int counters; getList returns the stored list
 * reference itself, so edits by a caller change this object's list, and it stays null until
 * setList runs.
 */
package com.selrador.health.model.bean;

import java.util.List;

public class BaseDailyShare {

    private int total;
    private int look;
    private List<DailyShare> list;

    public List<DailyShare> getList() {
        return list;
    }

    public int getLook() {
        return look;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<DailyShare> list) {
        this.list = list;
    }

    public void setLook(int look) {
        this.look = look;
    }

    public void setTotal(int total) {
        this.total = total;
    }


}
