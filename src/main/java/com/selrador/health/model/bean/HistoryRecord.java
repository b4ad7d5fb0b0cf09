/*
 * Holds one watch-history entry: server fields such as url, title, album type name, percentage and
 * updated_at, plus two fields filled only on the device. Both kinds share the same getter and
 * setter style, so nothing in the class marks which is which. viewTypeTag stays 0 and timeText
 * stays null until code sets them.
 */
package com.selrador.health.model.bean;

/**
 * 观看历史：type 1 课程视频，3 专家反应；viewTypeTag 与 timeText 只在本地用于分组标题
 */
public class HistoryRecord {

    private int id;
    private String url;
    private int type;
    private String pic;
    private String title;
    private String album_type_name;
    /**
     * An int, so fractional progress cannot be stored.
     */
    private int percentage;
    /**
     * Kept as raw text, and no date parsing happens here.
     */
    private String updated_at;
    private int viewTypeTag;
    private String timeText;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getAlbum_type_name() {
        return album_type_name;
    }

    public void setAlbum_type_name(String album_type_name) {
        this.album_type_name = album_type_name;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getViewTypeTag() {
        return viewTypeTag;
    }

    public void setViewTypeTag(int viewTypeTag) {
        this.viewTypeTag = viewTypeTag;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }
}
