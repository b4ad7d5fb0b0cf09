/*
 * Callbacks SecurityPresenter uses to return the policy, price, plans and update result to the buy
 * screen.
 */
package com.selrador.health.view.security;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.Money;
import com.selrador.health.model.bean.MySecurity;
import com.selrador.health.model.bean.SecurityPlan;

import java.util.List;

interface SecurityView extends BaseView {

    void showMySecurity(MySecurity mySecurity);
    void showPrice(Money money);
    void showPlans(List<SecurityPlan> plans);
    void showPlanEmpty(String msg);

    /**
     * Called by SecurityPresenter once an update succeeds.
     */
    void finishAfterModify();

    void onLoadFailed();
}
