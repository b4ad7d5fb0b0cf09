/*
 * Describes one doctor entry with a hospital link, eleven fields in all, and can travel between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel handle the fields
 * in one shared order, four ints placed among seven strings, and that order is the only thing
 * tying stored values to fields, so both must change together.
 */
package com.selrador.health.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Doctor implements Parcelable{

    /**
     * id and doctor_id are distinct ints; both are copied through the Parcel.
     */
    private int id;
    private int doctor_id;
    private String doctor_name;
    private String doctor_pic;
    private String doctor_title;
    private String doctor_content;
    private String hospital_name;
    private String hospital_pic;
    /**
     * is_top is an int, not a boolean, and nothing limits it to 0 or 1.
     */
    private int is_top;
    private int hospital_id;
    private String pic;
    /**
     * The public no-argument constructor leaves every field at 0 or null; the protected one below
     * is reached through CREATOR.
     */
    public Doctor(){

    }
    /**
     * Reads int, int, six strings, int, int, string: the same sequence writeToParcel writes, so
     * swapping two reads would, for example, put hospital_id into is_top.
     */
    protected Doctor(Parcel in) {
        id = in.readInt();
        doctor_id = in.readInt();
        doctor_name = in.readString();
        doctor_pic = in.readString();
        doctor_title = in.readString();
        doctor_content = in.readString();
        hospital_name = in.readString();
        hospital_pic = in.readString();
        is_top = in.readInt();
        hospital_id = in.readInt();
        pic = in.readString();
    }

    public static final Creator<Doctor> CREATOR = new Creator<Doctor>() {
        @Override
        public Doctor createFromParcel(Parcel in) {
            return new Doctor(in);
        }

        @Override
        public Doctor[] newArray(int size) {
            return new Doctor[size];
        }
    };

    public String getDoctor_content() {
        return doctor_content;
    }

    public int getDoctor_id() {
        return doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getDoctor_pic() {
        return doctor_pic;
    }

    public String getDoctor_title() {
        return doctor_title;
    }

    public int getHospital_id() {
        return hospital_id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public String getHospital_pic() {
        return hospital_pic;
    }

    public int getId() {
        return id;
    }

    public int getIs_top() {
        return is_top;
    }

    public String getPic() {
        return pic;
    }

    public void setDoctor_content(String doctor_content) {
        this.doctor_content = doctor_content;
    }

    public void setDoctor_id(int doctor_id) {
        this.doctor_id = doctor_id;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public void setDoctor_pic(String doctor_pic) {
        this.doctor_pic = doctor_pic;
    }

    public void setDoctor_title(String doctor_title) {
        this.doctor_title = doctor_title;
    }

    public void setHospital_id(int hospital_id) {
        this.hospital_id = hospital_id;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public void setHospital_pic(String hospital_pic) {
        this.hospital_pic = hospital_pic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    //序列化
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order here must match the read order in the Parcel constructor field by field.
        parcel.writeInt(id);
        parcel.writeInt(doctor_id);
        parcel.writeString(doctor_name);
        parcel.writeString(doctor_pic);
        parcel.writeString(doctor_title);
        parcel.writeString(doctor_content);
        parcel.writeString(hospital_name);
        parcel.writeString(hospital_pic);
        parcel.writeInt(is_top);
        parcel.writeInt(hospital_id);
        parcel.writeString(pic);
    }
}
