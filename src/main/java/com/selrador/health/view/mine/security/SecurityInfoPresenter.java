/*
 * Loads the user's policy through AccountApi and turns every outcome into one of two view calls:
 * showMySecurity when data is present, and showSecurityEmpty otherwise.
 */
package com.selrador.health.view.mine.security;

import com.selrador.health.api.AccountApi;
import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.MySecurity;

class SecurityInfoPresenter extends BasePresenter<SecurityInfoView> {

    private SecurityInfoView view;

    public SecurityInfoPresenter(SecurityInfoView view) {
        this.view = view;
    }

    /**
     * 加载我的保单
     */
    public void loadMySecurity() {
        addDisposable(AccountApi.getMySecurity(), new BaseObserver<BaseModel<MySecurity>>(view) {
            @Override
            public void onResponse(BaseModel<MySecurity> baseModel) {
                if (baseModel.getData() != null) {
                    view.showMySecurity(baseModel.getData());
                } else {
                    // An empty message lets the screen fall back to its default no-policy text.
                    view.showSecurityEmpty("");
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                // A failure also shows the empty state, with the failure message as its text.
                view.showSecurityEmpty(msg);
            }
        });
    }
}
