/*
 * Holds one plan's id, name, money, type and a select flag. money stays a string, so no arithmetic
 * happens here.
 */
package com.selrador.health.model.bean;

/**
 * 保障计划；select 只在本地记录选中状态
 */
public class SecurityPlan {

    private int id;
    private String name;
    private String money;
    private int type;
    /**
     * Defaults to false, so a newly built plan starts unselected until setSelect is called.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
