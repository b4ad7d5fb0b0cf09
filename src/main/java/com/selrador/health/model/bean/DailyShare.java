/*
 * Mutable record of one shared item with 23 fields, read and written only through plain getters
 * and setters that store values unchanged. Its fields match those of DoctorDetailApproach.Approach
 * except that it has no doctor_name or hospital_name and types updated_by as Object rather than
 * int, so values cannot be copied between the two without handling that field.
 */
package com.selrador.health.model.bean;

public class DailyShare {

    /**
     * id and five_id are separate ints; nothing here ties one to the other.
     */
    private int id;
    private String title;
    private String content;
    private String pic;
    private int link_class;
    private int created_by;
    /**
     * created_at, updated_at, up_time and down_time are plain Strings, so no date parsing or
     * ordering check happens here; comparing them as times needs a parse by the caller.
     */
    private String created_at;
    /**
     * Typed Object, so it keeps any assigned value as is, while created_by is an int; a cast is
     * needed before numeric use.
     */
    private Object updated_by;
    private String updated_at;
    private int delete_flag;
    private int type;
    /**
     * size and total_time are ints with no unit or range given here; values past Integer.MAX_VALUE
     * cannot be stored.
     */
    private int size;
    private String code;
    private String up_time;
    private String down_time;
    /**
     * status and vip_level are bare ints with no checked range.
     */
    private int status;
    private int vip_level;
    private int order_num;
    /**
     * favorite_num and good_num are stored counts only; no method here increments them, so any
     * change comes through the setters.
     */
    private int favorite_num;
    private int good_num;
    private String url;
    private int five_id;
    private int total_time;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCreated_by() {
        return created_by;
    }

    public int getDelete_flag() {
        return delete_flag;
    }

    public String getDown_time() {
        return down_time;
    }

    public int getFavorite_num() {
        return favorite_num;
    }

    public int getFive_id() {
        return five_id;
    }

    public int getGood_num() {
        return good_num;
    }

    public int getId() {
        return id;
    }

    public int getLink_class() {
        return link_class;
    }

    public int getOrder_num() {
        return order_num;
    }

    public String getPic() {
        return pic;
    }

    public int getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal_time() {
        return total_time;
    }

    public int getType() {
        return type;
    }

    public String getUp_time() {
        return up_time;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public Object getUpdated_by() {
        return updated_by;
    }

    public String getUrl() {
        return url;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setDelete_flag(int delete_flag) {
        this.delete_flag = delete_flag;
    }

    public void setDown_time(String down_time) {
        this.down_time = down_time;
    }

    public void setFavorite_num(int favorite_num) {
        this.favorite_num = favorite_num;
    }

    public void setFive_id(int five_id) {
        this.five_id = five_id;
    }

    public void setGood_num(int good_num) {
        this.good_num = good_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink_class(int link_class) {
        this.link_class = link_class;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUpdated_by(Object updated_by) {
        this.updated_by = updated_by;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }
}
