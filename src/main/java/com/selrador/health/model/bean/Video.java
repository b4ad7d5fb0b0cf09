/*
 * Holds one video record and lets Android's Parcel mechanism carry it between components.
 * writeToParcel writes 26 of the 29 fields in a fixed order, and the Parcel constructor reads them
 * back in that same order. CREATOR is the hook Android uses to rebuild instances from a Parcel.
 * up_time, down_time and link_class are never written, so a copy rebuilt from a parcel holds null
 * for those three. The plain getters and setters store values with no checks.
 */
package com.selrador.health.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements Parcelable, so instances can be put into Android Bundles and Intents through
 * writeToParcel and CREATOR.
 */
public class Video implements Parcelable {

    /**
     * Primitive ints here read 0 when never set, unlike the Integer fields of UserBean, which can
     * be null.
     */
    private int id;
    private String code;
    private String title;
    private String content;
    private String pic;
    private int total_time;
    private int size;
    private String url;
    private int vip_level;
    private int five_id;
    private int type;
    private int order_num;
    private int status;
    private int favorite_num;
    private int good_num;
    private int delete_flag;
    private String created_at;
    private String updated_at;
    private int created_by;
    private int updated_by;
    private int is_favorite;
    private int is_good;
    /**
     * Declared Object and not written to the parcel, so it does not survive a parcel round trip.
     */
    private Object up_time;
    private Object down_time;
    /**
     * VideoLinkClass reference that writeToParcel skips, so it is null after rebuilding from a
     * Parcel.
     */
    private VideoLinkClass link_class;
    private String doctor_name;
    private String doctor_pic;
    /**
     * Held as a String even though id is an int; nothing converts between the two.
     */
    private String next_video_id;
    private String five_type;

    /**
     * Leaves every field at its default, null or 0, until the setters fill it in.
     */
    public Video() {
    }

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

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getDoctor_pic() {
        return doctor_pic;
    }

    public Object getDown_time() {
        return down_time;
    }

    public int getFavorite_num() {
        return favorite_num;
    }

    public int getFive_id() {
        return five_id;
    }

    public String getFive_type() {
        return five_type;
    }

    public int getGood_num() {
        return good_num;
    }

    public int getId() {
        return id;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public int getIs_good() {
        return is_good;
    }

    public VideoLinkClass getLink_class() {
        return link_class;
    }

    public String getNext_video_id() {
        return next_video_id;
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

    public Object getUp_time() {
        return up_time;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getUpdated_by() {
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

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public void setDoctor_pic(String doctor_pic) {
        this.doctor_pic = doctor_pic;
    }

    public void setDown_time(Object down_time) {
        this.down_time = down_time;
    }

    public void setFavorite_num(int favorite_num) {
        this.favorite_num = favorite_num;
    }

    public void setFive_id(int five_id) {
        this.five_id = five_id;
    }

    public void setFive_type(String five_type) {
        this.five_type = five_type;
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

    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public void setLink_class(VideoLinkClass link_class) {
        this.link_class = link_class;
    }

    public void setNext_video_id(String next_video_id) {
        this.next_video_id = next_video_id;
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

    public void setUp_time(Object up_time) {
        this.up_time = up_time;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUpdated_by(int updated_by) {
        this.updated_by = updated_by;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * Writes fields in a fixed sequence; Parcel stores no field names, so this order must match
     * the reads in Video(Parcel) exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first, so it must be read first; any insertion or reordering here must be
        // mirrored in the constructor.
        dest.writeInt(this.id);
        dest.writeString(this.code);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.pic);
        dest.writeInt(this.total_time);
        dest.writeInt(this.size);
        dest.writeString(this.url);
        dest.writeInt(this.vip_level);
        dest.writeInt(this.five_id);
        dest.writeInt(this.type);
        dest.writeInt(this.order_num);
        dest.writeInt(this.status);
        dest.writeInt(this.favorite_num);
        dest.writeInt(this.good_num);
        dest.writeInt(this.delete_flag);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeInt(this.created_by);
        dest.writeInt(this.updated_by);
        dest.writeInt(this.is_favorite);
        dest.writeInt(this.is_good);
        // The four trailing Strings come after all ints; adding a new field means appending it
        // here and in the constructor at the same place.
        dest.writeString(this.doctor_name);
        dest.writeString(this.doctor_pic);
        dest.writeString(this.next_video_id);
        dest.writeString(this.five_type);
    }

    /**
     * Reads values back in the exact order writeToParcel wrote them. A mismatch would shift every
     * later read onto the wrong field or the wrong type.
     */
    protected Video(Parcel in) {
        this.id = in.readInt();
        this.code = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.pic = in.readString();
        this.total_time = in.readInt();
        this.size = in.readInt();
        this.url = in.readString();
        this.vip_level = in.readInt();
        this.five_id = in.readInt();
        this.type = in.readInt();
        this.order_num = in.readInt();
        this.status = in.readInt();
        this.favorite_num = in.readInt();
        this.good_num = in.readInt();
        this.delete_flag = in.readInt();
        // A null String written by writeString comes back as null from readString, so null text
        // fields survive the round trip.
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.created_by = in.readInt();
        this.updated_by = in.readInt();
        this.is_favorite = in.readInt();
        this.is_good = in.readInt();
        this.doctor_name = in.readString();
        this.doctor_pic = in.readString();
        this.next_video_id = in.readString();
        this.five_type = in.readString();
    }

    /**
     * Returns 0 because the written data holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild Video objects, so
     * it must keep that exact name and modifiers.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            // Returns an array of the requested length whose slots all start null.
            return new Video[size];
        }
    };
}
