/*
 * Data holder for one coupon redemption entry: update time, picture, title, and the start and end
 * of validity. All are kept as strings with plain getters and setters.
 */
package com.selrador.health.model.bean;

/**
 * 开通券兑换记录条目
 */
public class ExchangeRecord {

    private String updated_at;
    private String pic;
    private String title;
    /**
     * Times stay as received strings; nothing here parses or compares them, so the order of start
     * and expiry is not checked.
     */
    private String start_time;
    private String exp_time;

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getExp_time() {
        return exp_time;
    }

    public void setExp_time(String exp_time) {
        this.exp_time = exp_time;
    }
}
