/*
 * Sends feedback to the server in one of two ways. submitFeedback posts the text alone through
 * addDisposable and a BaseObserver. submitFeedbackWithImages uploads each path as its own
 * multipart request and waits for all of them with Observable.zip. It then joins the returned URLs
 * with commas and posts the feedback with that string, working on the io scheduler and reporting
 * on the main thread. Both paths hide the loading state and show a toast, and on success they call
 * closePage.
 */
package com.selrador.health.view.mine.feedback;

import android.util.Log;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.model.bean.ImageUploadUrl;
import com.selrador.health.net.ApiManager;
import com.selrador.health.net.RequestBodyManager;
import com.selrador.health.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class FeedbackPresenter extends BasePresenter<FeedbackView> {

    private FeedbackView view;

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
    }

    /**
     * Returns the upload call for one map of file parts.
     */
    private Observable<BaseModel<ImageUploadUrl>> uploadImages(Map<String, RequestBody> params) {
        return ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .uploadImageFile(params);
    }

    public void submitFeedback(String content) {
        RequestBody requestBody = RequestBodyManager.postFeedbackBody(content, "");
        addDisposable(ApiManager.builder()
                .createServiceFrom(ApiService.class)
                .postFeedbackResult(requestBody), new BaseObserver<BaseModel<Object>>(view) {
            @Override public void onResponse(BaseModel<Object> model) {
                view.hideLoading();
                view.showToast("问题反馈成功");
                view.closePage();
            }

            @Override public void onFailure(String failReason, int error) {
                view.hideLoading();
                view.showToast("问题反馈失败");
            }

        });
    }

    public void submitFeedbackWithImages(List<String> paths, String content) {
        List<Observable<BaseModel<ImageUploadUrl>>> observableList = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            Map<String, RequestBody> imageUploadMap = new HashMap<>();
            String imagePath = paths.get(i);
            // The file name is the text after the last slash, so /a/b/IMG_1.jpg gives IMG_1.jpg; a
            // path without a slash gives the whole path, because lastIndexOf returns -1.
            String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                    new File(imagePath));
            // the part name also carries the file name of the upload
            imageUploadMap.put("file\"; filename=\"" + fileName, requestBody);
            observableList.add(uploadImages(imageUploadMap));
        }
        // zip emits once, after every upload has emitted, with results in the order of paths, so
        // URLs u1 and u2 become "u1,u2" once the trailing comma is deleted. deleteCharAt needs at
        // least one result. Any upload error goes straight to onError, and the feedback is then
        // not posted.
        Observable.zip(observableList, results -> {
            StringBuilder imageUrlNew = new StringBuilder();
            for (Object uploadObserver : results) {
                imageUrlNew.append(((BaseModel<ImageUploadUrl>) uploadObserver).getData().getUrl());
                imageUrlNew.append(",");
            }
            imageUrlNew.deleteCharAt(imageUrlNew.length() - 1);
            return imageUrlNew.toString();
        }).map(imageUrlsNew -> RequestBodyManager.postFeedbackBody(content, imageUrlsNew))
                .flatMap(requestBody -> ApiManager.builder()
                        .createServiceFrom(ApiService.class)
                        .postFeedbackResult(requestBody))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseModel<Object>>() {
                    // Loading is shown on subscription, before any upload starts.
                    @Override protected void onStart() {
                        super.onStart();
                        view.showLoading();
                    }

                    @Override public void onNext(BaseModel<Object> baseModel) {
                        Log.e("MyLog", " onNext >>> ");
                        view.hideLoading();
                        view.showToast("问题反馈成功");
                        view.closePage();
                    }

                    // Every failure, whether an upload, the URL join or the final post, ends here.
                    @Override public void onError(Throwable e) {
                        Log.e("MyLog", " imageUploadUrl onError >>> " + e.getMessage());
                        view.hideLoading();
                        view.showToast("问题反馈失败");
                    }

                    @Override public void onComplete() {
                        Log.e("MyLog", " imageUploadUrl >>> onComplete ");
                    }
                });
    }
}
