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
     * Package-private. All values are sent to the save call exactly as passed in.
     */
    void register(String babyname, String diseaseName,String birthday,String height, String weight, int year, int month, String sex, String type) {
        view.showLoading();
        addDisposable(UserApi.saveBabyInfo(babyname,diseaseName,birthday,height, weight, year, month, sex, type), new BaseObserver<BaseModel>(view) {
            @Override
            public void onResponse(BaseModel response) {
                // Loading is hidden on both the success and failure paths, so the spinner never
                // sticks.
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
