/*
 * Holds one saved evaluation record with its user, text, month, day, image, save flag and creation
 * time, and moves it between Android components as a Parcelable. The only constructor takes a
 * Parcel, so outside its package and subclasses new instances come from CREATOR. writeToParcel
 * must emit the eight fields in the same order that constructor reads them.
 */
package com.selrador.health.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyEvaluation implements Parcelable{

    private int id;
    private int user_id;
    private String content;
    private int month;
    private String day;
    private String pic;
    private int is_save;
    private String created_at;

    /**
     * Reads ints and strings in the fixed order id, user_id, content, month, day, pic, is_save,
     * created_at; reordering either side shifts every later field.
     */
    protected MyEvaluation(Parcel in) {
        id = in.readInt();
        user_id = in.readInt();
        content = in.readString();
        month = in.readInt();
        day = in.readString();
        pic = in.readString();
        // The save flag travels as a full int, not a byte, so any value such as 2 survives
        // unchanged.
        is_save = in.readInt();
        created_at = in.readString();
    }

    public static final Creator<MyEvaluation> CREATOR = new Creator<MyEvaluation>() {
        @Override
        public MyEvaluation createFromParcel(Parcel in) {
            return new MyEvaluation(in);
        }

        @Override
        public MyEvaluation[] newArray(int size) {
            return new MyEvaluation[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDay() {
        return day;
    }

    public int getId() {
        return id;
    }

    public int getIs_save() {
        return is_save;
    }

    public int getMonth() {
        return month;
    }

    public String getPic() {
        return pic;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_save(int is_save) {
        this.is_save = is_save;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }


    /**
     * Zero means the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(user_id);
        dest.writeString(content);
        dest.writeInt(month);
        dest.writeString(day);
        dest.writeString(pic);
        dest.writeInt(is_save);
        dest.writeString(created_at);
    }


}
