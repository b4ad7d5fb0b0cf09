/*
 * Serves both LessonActivity and LessonListFragment through LessonView with three separate
 * requests: lesson info for a category id, the lesson list for a five_id and five_type, and
 * banners for a type string. Each result goes only to the view the presenter was built with.
 */
package com.selrador.health.view.lesson;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.HomeApi;
import com.selrador.health.model.bean.Banner;
import com.selrador.health.model.bean.LessonInfo;
import com.selrador.health.model.bean.LessonList;

import java.util.List;

public class LessonPresenter extends BasePresenter<LessonView> {

    private LessonView view;

    public LessonPresenter(LessonView view) {
        this.view = view;
    }

    public void loadLessonInfo(int id) {
        // The loading indicator is hidden in both the response and the failure branch, so it does
        // not stay up after either callback.
        view.showLoading();
        addDisposable(HomeApi.getLessonInfo(id),
                new BaseObserver<BaseModel<LessonInfo>>(view) {
                    @Override
                    public void onResponse(BaseModel<LessonInfo> response) {
                        view.hideLoading();
                        if (response.getData() != null) {
                            view.showLessonInfo(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.hideLoading();
                        view.showToast(msg);
                    }
                });
    }

    public void loadLessonList(int fiveId, int fiveType) {
        addDisposable(HomeApi.getLessonList(fiveId, fiveType),
                new BaseObserver<BaseModel<List<LessonList>>>(view) {
                    @Override
                    public void onResponse(BaseModel<List<LessonList>> response) {
                        // Null or empty data sends nothing to the view, so no callback fires in
                        // that case.
                        if (response.getData() != null && response.getData().size() > 0) {
                            view.showLessonList(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        view.showToast(msg);
                    }
                });
    }

    public void loadBanners(String types) {
        addDisposable(HomeApi.getBanners(types),
                new BaseObserver<BaseModel<List<Banner>>>(view) {
                    @Override
                    public void onResponse(BaseModel<List<Banner>> response) {
                        // Data is passed on even when null; LessonActivity checks for null and
                        // empty itself.
                        view.showBanners(response.getData());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // A failed banner request hides the banner instead of showing a message.
                        view.hideVipBanner();
                    }
                });
    }

}
