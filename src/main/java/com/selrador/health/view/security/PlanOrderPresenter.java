/*
 * Asks the order API to create a plan order for a baby and reports the outcome to a PlanOrderView.
 * The loader shows before the request and is hidden on success or failure, and then the order, an
 * empty state or the error message is shown.
 */
package com.selrador.health.view.security;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.OrderApi;
import com.selrador.health.model.bean.PlanOrder;

class PlanOrderPresenter extends BasePresenter<PlanOrderView> {
    private PlanOrderView view;

    public PlanOrderPresenter(PlanOrderView view) {
        this.view = view;
    }

    /**
     * 获取订单
     */
    public void loadPlanOrder(int babyId, String babyName, String userName, String userPhone, String userIDCard, String planId, String phone) {
        view.showLoading();

        // The request is added through addDisposable, so its subscription is tracked by the base
        // presenter. Each callback hides the loader before making any other view call.
        addDisposable(OrderApi.createOrder(babyId, babyName, userName, userPhone, userIDCard, planId, phone),
                new BaseObserver<BaseModel<PlanOrder>>(view) {
                    @Override
                    public void onResponse(BaseModel<PlanOrder> baseModel) {
                        view.hideLoading();
                        // A successful reply with no data is treated as empty, not as an error, so
                        // the view shows the empty state instead of a toast.
                        if (baseModel.getData() != null) {
                            view.showPlanOrder(baseModel.getData());
                        } else {
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, int errorCode) {
                        view.hideLoading();
                        view.showToast(errorMsg);
                    }
                });
    }
}
