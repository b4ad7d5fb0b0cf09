/*
 * Describes one order: its number, barcode text, product name, amount, image, validity dates, use
 * time and status flags, each stored and returned through a plain accessor pair with no checks.
 */
package com.selrador.health.model.bean;

public class Order {
    /**
     *  创建时间
     */
    private String created_at;

    /**
     * 有效结束日期
     */
    private String exp_time;

    private int id;

    /**
     * An int flag with no note; whatever value is set is returned as is.
     */
    private int is_use;

    /**
     * 金额
     */
    private String money;

    /**
     * 产品名称
     */
    private String name;

    /**
     * 条形码
     */
    private String num;

    /**
     * 订单号
     */
    private String order_no;

    /**
     * 图片
     */
    private String pic;

    /**
     * 有效开始日期
     */
    private String start_time;

    /**
     * 1已支付，2已退款
     */
    private int status;

    /**
     * Here type is a String, unlike the int type fields on the video beans.
     */
    private String type;

    private String use_at;

    public String getCreated_at() {
        return created_at;
    }

    public String getExp_time() {
        return exp_time;
    }

    public int getId() {
        return id;
    }

    public int getIs_use() {
        return is_use;
    }

    /**
     * The amount is text, so sums or comparisons need parsing first; a value like "12.50" keeps
     * its exact digits.
     */
    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    /**
     * The barcode is text, so leading zeros, as in "0012", are kept.
     */
    public String getNum() {
        return num;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPic() {
        return pic;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Any int may be stored; values other than the two noted on the field pass through unchanged.
     */
    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    /**
     * Use time is a string and is not compared with start_time or exp_time here.
     */
    public String getUse_at() {
        return use_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setExp_time(String exp_time) {
        this.exp_time = exp_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUse_at(String use_at) {
        this.use_at = use_at;
    }
}
