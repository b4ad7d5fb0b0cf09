/*
 * Issues the four requests behind the buy screen and hands each result to SecurityView. Every
 * request is added through addDisposable with a BaseObserver built on the view, and each outcome
 * goes to one view method: the current policy, a price, the plan list or an update result.
 * Failures in three of them show the server message as a toast; plan failures go to showPlanEmpty
 * instead.
 */
package com.selrador.health.view.security;

import com.selrador.health.api.AccountApi;
import com.selrador.health.api.OrderApi;
import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.Money;
import com.selrador.health.model.bean.MySecurity;
import com.selrador.health.model.bean.SecurityPlan;

import java.util.List;

class SecurityPresenter extends BasePresenter<SecurityView> {

    private SecurityView view;

    public SecurityPresenter(SecurityView view) {
        this.view = view;
    }

    public void loadMySecurity() {
        //加载我的保障数据
        addDisposable(AccountApi.getMySecurity(), new BaseObserver<BaseModel<MySecurity>>(view) {
            @Override
            public void onResponse(BaseModel<MySecurity> baseModel) {
                // Data is passed on without a null check, so showMySecurity receives whatever the
                // response holds.
                view.showMySecurity(baseModel.getData());
            }

            @Override
            public void onFailure(String msg, final int code) {
                view.showToast(msg);
                view.onLoadFailed();
            }
        });
    }

    public void loadPrice(String product_id, String birthday) {
        addDisposable(OrderApi.getRealMoney(product_id, birthday), new BaseObserver<BaseModel<Money>>(view) {
            @Override
            public void onResponse(BaseModel<Money> baseModel) {
                // A response with no data leaves the previous price on screen.
                if (baseModel.getData() != null) {
                    view.showPrice(baseModel.getData());
                }
            }

            @Override
            public void onFailure(String msg, final int code) {
                view.showToast(msg);
            }
        });
    }

    public void loadPlans(String securityType) {
        addDisposable(OrderApi.getSecurityList(securityType), new BaseObserver<BaseModel<List<SecurityPlan>>>(view) {
            @Override
            public void onResponse(BaseModel<List<SecurityPlan>> baseModel) {
                // A null or empty list and a failed request both end in showPlanEmpty, with an
                // empty string for the first and the server message for the second.
                if (baseModel.getData() != null && baseModel.getData().size() > 0) {
                    view.showPlans(baseModel.getData());
                } else {
                    view.showPlanEmpty("");
                }
            }

            @Override
            public void onFailure(String msg, final int code) {
                view.showPlanEmpty(msg);
            }
        });
    }

    public void updateSecurity(String birthday, String guarantorName, String idCard) {
        addDisposable(OrderApi.updateSecurity(birthday, guarantorName, idCard),
                new BaseObserver<BaseModel<Object>>(view) {
                    @Override
                    public void onResponse(BaseModel<Object> baseModel) {
                        view.showToast("修改成功！");
                        // The toast is shown before finishAfterModify closes the screen.
                        view.finishAfterModify();
                    }

                    @Override
                    public void onFailure(String msg, final int code) {
                        view.showToast(msg);
                    }
                });
    }
}
