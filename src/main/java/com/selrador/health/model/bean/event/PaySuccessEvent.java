/*
 * Event holding a paySuccess flag set once in the constructor.
 */
package com.selrador.health.model.bean.event;

/**
 * 支付或兑换成功
 */
public class PaySuccessEvent {

    private boolean paySuccess;

    public PaySuccessEvent(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }
}
