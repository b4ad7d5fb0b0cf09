/*
 * Holds one record with identity details, a product, an amount, start and end dates and several
 * 1/0 status flags, each read and written through a plain accessor pair. The flags are plain ints,
 * so any value other than 1 or 0 is kept unchanged and callers decide how to read it. Dates and
 * times are strings and are never parsed here.
 */
package com.selrador.health.model.bean;

public class MySecurity {

    /**
     * 出生日期
     */
    private String birthday;

    /**
     *  创建时间
     */
    private String created_at;

    /**
     * 创建人
     */
    private Object created_by;

    /**
     * 1正常0作废
     */
    private int delete_flag;

    /**
     * 有效结束日期
     */
    private String exp_time;

    private int id;

    /**
     * 身份证号
     */
    private String id_card;

    /**
     * Has no note of its own; like the other flags it is an int and is stored as given.
     */
    private int is_apply;

    /**
     * 是否允许再次提交续保 1是0否
     */
    private int is_update;

    /**
     * 保险是否有效 1有效0无效
     */
    private int is_valid;

    /**
     * 保费
     */
    private double money;

    /**
     * 电话
     */
    private String phone;

    /**
     * 头像地址
     */
    private String pic;

    /**
     * 产品id
     */
    private int product_id;

    /**
     * 产品名称
     */
    private String product_name;

    /**
     * 真实姓名
     */
    private String real_name;

    /**
     * 备注信息
     */
    private String remark;

    /**
     * 返回信息
     */
    private Object return_content;

    /**
     * 有效开始日期
     */
    private String start_time;

    /**
     * 修改时间
     */
    private String updated_at;

    /**
     * 修改人
     */
    private Object updated_by;

    /**
     *user_id
     */
    private int user_id;

    /**
     * 身份证姓名
     */
    private String user_name;

    public String getBirthday() {
        return birthday;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Typed as Object, so the caller gets whatever value was set, possibly null, and must check
     * its type before use.
     */
    public Object getCreated_by() {
        return created_by;
    }

    public int getDelete_flag() {
        return delete_flag;
    }

    public String getExp_time() {
        return exp_time;
    }

    public int getId() {
        return id;
    }

    /**
     * The ID number is held as a plain string with no format check.
     */
    public String getId_card() {
        return id_card;
    }

    public int getIs_apply() {
        return is_apply;
    }

    public int getIs_update() {
        return is_update;
    }

    /**
     * Validity is this stored flag alone; it is not worked out from start_time and exp_time.
     */
    public int getIs_valid() {
        return is_valid;
    }

    /**
     * The amount is a double, so a value like 0.1 is held in binary floating point and may not
     * print exactly; Order keeps its amount as a String instead.
     */
    public double getMoney() {
        return money;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Also an Object, like the created-by and updated-by fields.
     */
    public Object getReturn_content() {
        return return_content;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public Object getUpdated_by() {
        return updated_by;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(Object created_by) {
        this.created_by = created_by;
    }

    public void setDelete_flag(int delete_flag) {
        this.delete_flag = delete_flag;
    }

    public void setExp_time(String exp_time) {
        this.exp_time = exp_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the given string as is, with no length or checksum check.
     */
    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setIs_apply(int is_apply) {
        this.is_apply = is_apply;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    /**
     * Setting this flag changes only the stored validity; the date fields stay as they were.
     */
    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Only the product id is stored, alongside its name; no product object is held.
     */
    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Accepts any object, including null.
     */
    public void setReturn_content(Object return_content) {
        this.return_content = return_content;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUpdated_by(Object updated_by) {
        this.updated_by = updated_by;
    }

    /**
     * user_id and id are separate ints; nothing here links them.
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
