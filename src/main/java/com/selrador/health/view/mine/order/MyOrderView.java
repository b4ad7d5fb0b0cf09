/*
 * Callbacks from MyOrderPresenter: either one page of orders or a failure message.
 */
package com.selrador.health.view.mine.order;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.MyOrderBean;

interface MyOrderView extends BaseView {

    void showOrders(MyOrderBean myOrderBean);

    void showOrderError(String msg);
}
