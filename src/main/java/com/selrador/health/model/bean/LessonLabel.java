/*
 * Describes one album label that can be passed between Android components as a Parcelable.
 * writeToParcel flattens the five fields, and the Parcel constructor, which CREATOR calls, reads
 * them back in the same order.
 */
package com.selrador.health.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonLabel implements Parcelable{
    /**
     * 专辑id
     */
    private int id;

    /**
     * 五元素id
     */
    private int five_id;

    /**
     * 专辑名称
     */
    private String name;

    /**
     * 专辑顺序
     */
    private String order_num;

    /**
     * 是否被选中
     */
    private boolean is_selected;

    public int getFive_id() {
        return five_id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrder_num() {
        return order_num;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setFive_id(int five_id) {
        this.five_id = five_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly, because a Parcel holds values by
     * position; a new field has to be added at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.five_id);
        dest.writeString(this.name);
        dest.writeString(this.order_num);
        // The boolean goes out as one byte, for example true as 1 and false as 0.
        dest.writeByte(this.is_selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Empty constructor for building a label and filling it through the setters.
     */
    public LessonLabel() {
    }

    public LessonLabel(Parcel in) {
        this.id = in.readInt();
        this.five_id = in.readInt();
        this.name = in.readString();
        this.order_num = in.readString();
        // Any nonzero byte reads back as true, so the 1 written for true restores true.
        this.is_selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LessonLabel> CREATOR = new Parcelable.Creator<LessonLabel>() {
        @Override
        public LessonLabel createFromParcel(Parcel source) {
            return new LessonLabel(source);
        }

        @Override
        public LessonLabel[] newArray(int size) {
            return new LessonLabel[size];
        }
    };
}
