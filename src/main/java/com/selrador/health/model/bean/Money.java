/*
 * Carries the price after deduction as a string, with a getter and setter.
 */
package com.selrador.health.model.bean;

/**
 * 抵扣后的价格
 */
public class Money {

    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
