/*
 * Backs the claims screen with two requests. loadMySecurity fetches the policy used to prefill the
 * form. submitClaims uploads the chosen image and, only after the upload emits, posts the claim
 * with the returned image URL through a flatMap chain. Both subscriptions go through
 * addDisposable, and results return to ApplyClaimsView.
 */
package com.selrador.health.view.mine.security;

import com.selrador.health.api.AccountApi;
import com.selrador.health.api.OrderApi;
import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.MySecurity;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.service.ApiService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class ApplyClaimsPresenter extends BasePresenter<ApplyClaimsView> {

    private ApplyClaimsView view;

    public ApplyClaimsPresenter(ApplyClaimsView view) {
        this.view = view;
    }

    /**
     * 加载我的保单：理赔需要保单 id，联系电话默认取保单上的电话
     */
    public void loadMySecurity() {
        addDisposable(AccountApi.getMySecurity(), new BaseObserver<BaseModel<MySecurity>>(view) {
            @Override
            public void onResponse(BaseModel<MySecurity> baseModel) {
                // When the response holds no policy, nothing is shown, so the screen keeps
                // mySecurity null and refuses to submit.
                if (baseModel.getData() != null) {
                    view.showMySecurity(baseModel.getData());
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
            }
        });
    }

    /**
     * 先上传理赔凭证图片，再用返回的地址提交理赔申请
     */
    public void submitClaims(String id, String phone, String imagePath, String remark) {
        // The loading indicator shown here is hidden again in both callbacks.
        view.showLoading();

        // Takes the text after the last slash; for example, /cache/claims_123.jpg gives
        // claims_123.jpg.
        String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), new File(imagePath));
        Map<String, RequestBody> imageUpload = new HashMap<>();
        // The key carries quote marks so that, when placed in a quoted multipart name, it reads as
        // file with a filename attribute holding imageName.
        imageUpload.put("file\"; filename=\"" + imageName, requestBody);

        // The claim request starts only after the upload emits its result; if the upload fails,
        // the claim is never sent.
        addDisposable(ApiManager.builder()
                        .createServiceFrom(ApiService.class)
                        .uploadImageFile(imageUpload)
                        .flatMap(imageUploadUrl -> OrderApi.applyClaims(id, phone,
                                imageUploadUrl.getData().getUrl(), remark)),
                new BaseObserver<BaseModel<Object>>(view) {
                    @Override
                    public void onResponse(BaseModel<Object> baseModel) {
                        view.hideLoading();
                        view.showToast("理赔申请已提交");
                        view.onClaimsSubmitted();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.hideLoading();
                        view.showToast(msg);
                    }
                });
    }
}
