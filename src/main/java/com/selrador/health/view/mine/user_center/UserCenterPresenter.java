/*
 * Runs the network requests behind the nickname, password and avatar screens and reports back
 * through the UserCenterView given to the constructor. updateNickname and changePassword each show
 * loading and register the request with the base presenter's addDisposable. They hide loading on
 * either outcome, call onUserInfoChanged or onPasswordChanged on success, and toast the server's
 * message on failure. uploadAvatar chains two calls: the file upload, then a profile update that
 * sends the stored nickname with the new avatar URL.
 */
package com.selrador.health.view.mine.user_center;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.user.UserManager;
import com.selrador.health.api.AccountApi;
import com.selrador.health.api.UserApi;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.service.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;

class UserCenterPresenter extends BasePresenter<UserCenterView> {

    /**
     * Kept separately from the base presenter; set once in the constructor and used by every
     * callback below.
     */
    private UserCenterView view;

    public UserCenterPresenter(UserCenterView view) {
        this.view = view;
    }

    /**
     * The response body is Void, so reaching onResponse is the only success signal. The new name
     * is saved by the view, not here.
     */
    public void updateNickname(String nickname, String avatar, String isMsg) {
        view.showLoading();
        addDisposable(UserApi.modifyNickname(nickname, avatar, isMsg), new BaseObserver<BaseModel<Void>>(view) {
            @Override
            public void onResponse(BaseModel<Void> httpResult) {
                view.hideLoading();
                view.onUserInfoChanged();
            }

            @Override
            public void onFailure(String msg, int code) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    /**
     * The three strings are sent as given; matching the new password and its confirmation is left
     * to the screen before this call.
     */
    public void changePassword(String oldPassword, String password, String password_confirmation) {
        view.showLoading();
        addDisposable(AccountApi.modifyPassword(oldPassword, password, password_confirmation), new BaseObserver<BaseModel<Object>>(view) {
            @Override
            public void onResponse(BaseModel<Object> httpResult) {
                view.hideLoading();
                view.onPasswordChanged();
            }

            @Override
            public void onFailure(String msg, int code) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    public void uploadAvatar(Map<String, RequestBody> params) {
        ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .uploadImageFile(params)
                .doOnNext(uploadFileResult -> {
                    // Runs before observeOn, so the stored user gets the new URL on the background
                    // side, before the second call starts.
                    UserBean userBean = UserManager.getInstance().loadUser();
                    userBean.setAvatar(uploadFileResult.getData().getUrl());
                    UserManager.getInstance().saveUser(userBean);
                }).flatMap(
                        uploadFileResult -> {
                            // Reloads the user just saved, so the request carries the new avatar
                            // URL and the unchanged nickname, with the same "1" flag that nickname
                            // updates send.
                            UserBean userBean = UserManager.getInstance().loadUser();
                            return ApiManager.builder().createServiceFrom(ApiService.class)
                                    .modifyNickname(userBean.getNick_name(), userBean.getAvatar(), "1");
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseModel<Void>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Called on subscription, before either request has a result, so loading
                        // shows first.
                        view.showLoading();
                    }

                    @Override
                    public void onNext(BaseModel<Void> modifyNicknameResult) {
                        // Only the success of the second call reaches here; onUserInfoChanged then
                        // lets the activity redraw the avatar.
                        view.hideLoading();
                        view.showToast("修改头像成功");
                        view.onUserInfoChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error from either call lands here with a fixed toast. If the upload
                        // succeeded but the profile update failed, the stored user already holds
                        // the new URL.
                        view.hideLoading();
                        view.showToast("修改头像失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
