/*
 * Holds one album's id, pic, title and num, and makes it Parcelable so it can travel through a
 * Parcel. writeToParcel writes int, string, string, int, and the Parcel constructor reads the same
 * sequence back. Adding or reordering a field means changing both places together.
 */
package com.selrador.health.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专家反应专辑。Parcelable：writeToParcel 与 Parcel 构造函数的字段顺序必须一致
 */
public class ExpertReactionVideo implements Parcelable {

    private int id;
    private String pic;
    private String title;
    private int num;

    public ExpertReactionVideo() {
    }

    /**
     * Reads in write order. Reading out of step would shift values, for example putting the pic
     * text into title.
     */
    protected ExpertReactionVideo(Parcel in) {
        id = in.readInt();
        pic = in.readString();
        title = in.readString();
        num = in.readInt();
    }

    /**
     * Lets Parcel rebuild single instances and arrays. newArray returns an array of the requested
     * size filled with nulls.
     */
    public static final Creator<ExpertReactionVideo> CREATOR = new Creator<ExpertReactionVideo>() {
        @Override
        public ExpertReactionVideo createFromParcel(Parcel in) {
            return new ExpertReactionVideo(in);
        }

        @Override
        public ExpertReactionVideo[] newArray(int size) {
            return new ExpertReactionVideo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(pic);
        parcel.writeString(title);
        parcel.writeInt(num);
    }
}
