package com.selrador.health.view.security;

import com.selrador.health.api.OrderApi;
import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;

public class JoinSecurityPresenter extends BasePresenter<JoinSecurityView> {

    private JoinSecurityView view;

    public JoinSecurityPresenter(JoinSecurityView view) {
        this.view = view;
    }

    /**
     * Calls getSecurityStatus. Any successful response, whatever its body, counts as joined.
     * Failures pass both code and message to showError, which chooses the route.
     */
    public void joinSecurity() {
        addDisposable(OrderApi.getSecurityStatus(), new BaseObserver<BaseModel<Object>>(view) {
            @Override
            public void onResponse(BaseModel<Object> baseModel) {
                view.onJoinSuccess();
            }

            @Override
            public void onFailure(String msg, final int code) {
                view.showError(code, msg);
            }
        });
    }
}
