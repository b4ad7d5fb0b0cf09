/*
 * Holds one item of a five-part system with an id, name, pic and two int counters, my and total.
 * All values are stored exactly as the setters receive them.
 */
package com.selrador.health.model.bean;

/**
 * 五维体系：id 1-5，my/total 为学习进度
 */
public class FiveSystem {

    private int id;
    private String name;
    private String pic;
    /**
     * Neither counter is range-checked against the other, so callers must not assume my is at most
     * total.
     */
    private int my;
    private int total;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getMy() {
        return my;
    }

    public void setMy(int my) {
        this.my = my;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
