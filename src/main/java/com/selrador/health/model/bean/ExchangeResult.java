/*
 * Carries the single pic string returned by an exchange, exposed through a getter and setter.
 */
package com.selrador.health.model.bean;

/**
 * 开通券兑换结果
 */
public class ExchangeResult {

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
