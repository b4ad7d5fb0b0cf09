/*
 * Mutable record of one banner entry: fields start at Java defaults (0 or null) and change only
 * through the matching setters, which store values as given. It has no constructor logic and
 * implements no interface, so unlike Doctor it cannot be written to a Parcel directly.
 */
package com.selrador.health.model.bean;

public class Banner {

    private int id;
    private int type;
    private String content;
    private String pic;
    private int order_num;
    private String title;
    private String link;
    /**
     * The four fields typed Object (video, video_pic, created_at, created_by) keep whatever object
     * is assigned, including null; a caller needs an instanceof check or cast before using them as
     * text or numbers.
     */
    private Object video;
    private Object video_pic;
    private Object created_at;
    private Object created_by;
    /**
     * updated_by and updated_at are typed int and String, unlike their created_ counterparts
     * above, so the two pairs cannot be compared or copied across without conversion.
     */
    private int updated_by;
    private String updated_at;
    /**
     * Left at 0 unless set; nothing here filters entries by this flag.
     */
    private int delete_flag;

    public String getContent() {
        return content;
    }

    public Object getCreated_at() {
        return created_at;
    }

    public Object getCreated_by() {
        return created_by;
    }

    public int getDelete_flag() {
        return delete_flag;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public int getOrder_num() {
        return order_num;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getUpdated_by() {
        return updated_by;
    }

    public Object getVideo() {
        return video;
    }

    public Object getVideo_pic() {
        return video_pic;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(Object created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(Object created_by) {
        this.created_by = created_by;
    }

    public void setDelete_flag(int delete_flag) {
        this.delete_flag = delete_flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUpdated_by(int updated_by) {
        this.updated_by = updated_by;
    }

    public void setVideo(Object video) {
        this.video = video;
    }

    public void setVideo_pic(Object video_pic) {
        this.video_pic = video_pic;
    }
}
