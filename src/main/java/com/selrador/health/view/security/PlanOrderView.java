/*
 * The view contract that PlanOrderPresenter drives: show one created order, or show an empty
 * state.
 */
package com.selrador.health.view.security;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.PlanOrder;

interface PlanOrderView extends BaseView {
    //展示保单
    void showPlanOrder(PlanOrder planOrder);

    void showEmpty();
}
