/*
 * Fetches one page of orders through AccountApi and registers the subscription with addDisposable.
 * It hands the body's data, which may be null, to showOrders, and the failure message to
 * showOrderError.
 */
package com.selrador.health.view.mine.order;

import com.selrador.health.api.AccountApi;
import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.MyOrderBean;

class MyOrderPresenter extends BasePresenter<MyOrderView> {

    /**
     * The view given at construction; both callbacks report to it.
     */
    private MyOrderView view;

    public MyOrderPresenter(MyOrderView view) {
        this.view = view;
    }

    /**
     * 加载我的订单（分页）
     */
    public void loadOrders(int page) {
        addDisposable(AccountApi.getMyOrder(page), new BaseObserver<BaseModel<MyOrderBean>>(view) {
            @Override
            public void onResponse(BaseModel<MyOrderBean> baseModel) {
                view.showOrders(baseModel.getData());
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showOrderError(msg);
            }
        });
    }
}
