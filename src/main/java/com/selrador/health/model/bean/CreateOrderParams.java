/*
 * Carries the inputs for one order, a product id plus seven strings, and lets them pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order and with the same types, since a Parcel stores values by position, not
 * by name.
 */
package com.selrador.health.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateOrderParams implements Parcelable{

    private int product_id;
    private String user_name;
    private String real_name;   //真实姓名
    private String birthday;
    private String id_card;
    private String type;
    private String plat_form;
    /**
     * price is kept as a String, so no rounding happens here; parsing it to a number is left to
     * whoever reads it.
     */
    private String price;

    public CreateOrderParams(){

    }

    /**
     * Reads values in the exact order writeToParcel writes them: one int, then seven strings;
     * adding, removing or reordering a field on one side only shifts every later value into the
     * wrong field.
     */
    public CreateOrderParams(Parcel in) {
        product_id = in.readInt();
        user_name = in.readString();
        real_name = in.readString();
        birthday = in.readString();
        id_card = in.readString();
        type = in.readString();
        plat_form = in.readString();
        price = in.readString();
    }

    /**
     * Used by Parcel to rebuild instances and typed arrays; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<CreateOrderParams> CREATOR = new Creator<CreateOrderParams>() {
        @Override
        public CreateOrderParams createFromParcel(Parcel in) {
            return new CreateOrderParams(in);
        }

        @Override
        public CreateOrderParams[] newArray(int size) {
            return new CreateOrderParams[size];
        }
    };

    public String getBirthday() {
        return birthday;
    }

    public String getId_card() {
        return id_card;
    }

    public String getPlat_form() {
        return plat_form;
    }

    public String getPrice() {
        return price;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getType() {
        return type;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setPlat_form(String plat_form) {
        this.plat_form = plat_form;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //序列化
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // product_id goes first as an int, matching the first readInt in the Parcel constructor.
        parcel.writeInt(product_id);
        parcel.writeString(user_name);
        parcel.writeString(real_name);
        parcel.writeString(birthday);
        parcel.writeString(id_card);
        parcel.writeString(type);
        parcel.writeString(plat_form);
        parcel.writeString(price);
    }
}
