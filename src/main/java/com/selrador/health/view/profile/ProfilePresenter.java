/*
 * Uploads a new baby avatar for the profile screen and reports back through ProfileView. The URL
 * returned by the upload is first saved into the stored user's baby, then sent in a second request
 * that sets the baby head. Both calls run on the io scheduler, and the view callbacks run on the
 * main thread.
 */
package com.selrador.health.view.profile;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.service.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;

public class ProfilePresenter extends BasePresenter<ProfileView> {

    /**
     * Used for every callback, including loading, toasts and onAvatarChanged.
     */
    private ProfileView view;

    public ProfilePresenter(ProfileView view) {
        this.view = view;
    }

    //上传宝宝头像
    public void uploadAvatarImage(Map<String, RequestBody> file) {
        ApiManager.builder().createServiceFrom(ApiService.class)
                .uploadImageFile(file)
                .doOnNext(model -> {
                    UserBean userBean = UserManager.getInstance().loadUser();
                    userBean.getBaby().setPic(model.getData().getUrl());
                    UserManager.getInstance().saveUser(userBean);
                })
                .flatMap(imageUploadUrlBaseModel -> ApiManager.builder().createServiceFrom(ApiService.class)
                        .modifyBabyHead(imageUploadUrlBaseModel.getData().getUrl()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseModel<UserBean.Baby>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override
                    public void onNext(BaseModel<UserBean.Baby> userBeanBaseModel) {
                        view.hideLoading();
                        view.showToast("修改头像成功");
                        view.onAvatarChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showToast("修改头像失败");
                    }

                    // Success handling happens in onNext, so nothing is left to do here.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
