/*
 * Saves baby details for RegisterView screens through UserApi.saveBabyInfo. register shows a
 * loader, and both outcomes hide it. Success calls onRegisterSuccess, and failure shows the server
 * message as a toast.
 */
package com.selrador.health.view.login;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.UserApi;

public class RegisterPresenter extends BasePresenter<RegisterView> {

    private RegisterView view;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
    }

    /**
     * Arguments go to saveBabyInfo unchanged and in the same order.
     */
    void register(String name, String sex,String weight,String height, String dueDate, int userId, int weeks, String bornDate, String day) {
        view.showLoading();
        addDisposable(UserApi.saveBabyInfo(name,sex,weight,height, dueDate, userId, weeks, bornDate, day), new BaseObserver<BaseModel>(view) {
            @Override
            public void onResponse(BaseModel response) {
                view.hideLoading();
                view.onRegisterSuccess();
            }

            @Override
            public void onFailure(String msg, int code) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }
}
