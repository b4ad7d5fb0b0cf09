/*
 * Describes one video's detail: its album id, title and type, identifiers such as code and issue,
 * text and cover, size and duration, a playback URL, a level value, and favourite and like flags
 * with their counts. Every member is a plain accessor pair, so counts and flags are kept exactly
 * as set. Changing a flag through its setter leaves the matching count unchanged, so the caller
 * must keep any pairing between them.
 */
package com.selrador.health.model.bean;

public class ReactionDetailVideo {

    /**
     * 专辑id
     */
    private int album_id;

    /**
     * 专辑名称
     */
    private String album_title;

    /**
     * 专辑类型
     */
    private int album_type;

    /**
     * 专辑类型名称
     */
    private String album_type_name;

    /**
     * 城市
     */
    private String city;

    /**
     * 视频编号
     */
    private String code;

    /**
     * 内容
     */
    private String content;

    /**
     * 收藏数量
     */
    private int favorite_num;

    /**
     * 五元素id
     */
    private int five_id;

    /**
     * 点赞数量
     */
    private int good_num;

    /**
     * 视频id
     */
    private int id;

    /**
     * 是否已经收藏
     */
    private int is_favorite;

    /**
     * 是否已点赞
     */
    private int is_good;

    /**
     * 期号
     */
    private int issue;

    /**
     * 视频封面缩略图
     */
    private String pic;

    /**
     * 视频大小
     */
    private String size;

    /**
     * 标题
     */
    private String title;

    /**
     * 视频总时长
     */
    private String total_time;

    /**
     * 类别
     */
    private int type;

    /**
     * 视频地址
     */
    private String url;

    /**
     * vip等级
     */
    private int vip_level;

    /**
     * The album is referenced only by its id and text fields; no album object is held.
     */
    public int getAlbum_id() {
        return album_id;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public int getAlbum_type() {
        return album_type;
    }

    public String getAlbum_type_name() {
        return album_type_name;
    }

    public String getCity() {
        return city;
    }

    /**
     * The code is a string kept apart from the int id, so the video carries two identifiers of
     * different types.
     */
    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    /**
     * A stored count, not recomputed from is_favorite.
     */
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

    /**
     * An int rather than a boolean, so any int value set here is returned unchanged.
     */
    public int getIs_favorite() {
        return is_favorite;
    }

    public int getIs_good() {
        return is_good;
    }

    /**
     * Issue number as a plain int with no bound.
     */
    public int getIssue() {
        return issue;
    }

    public String getPic() {
        return pic;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Duration, like size, is a string and must be parsed before any arithmetic.
     */
    public String getTotal_time() {
        return total_time;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }

    public void setAlbum_type(int album_type) {
        this.album_type = album_type;
    }

    public void setAlbum_type_name(String album_type_name) {
        this.album_type_name = album_type_name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Only stores the count; calling setIs_favorite does not change it, and this setter does not
     * change the flag.
     */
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

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    /**
     * Same as the favourite flag: stored as given, with good_num left untouched.
     */
    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public void setIssue(int issue) {
        this.issue = issue;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The URL string is kept without validation.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stored as a plain int; no range is enforced here.
     */
    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }
}
