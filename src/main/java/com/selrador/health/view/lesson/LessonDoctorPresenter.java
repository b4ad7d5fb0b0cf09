/*
 * Loads one page of lesson experts for a five_id and five_type and hands LessonDoctorView the
 * doctor list nested inside the response data.
 */
package com.selrador.health.view.lesson;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.HomeApi;
import com.selrador.health.model.bean.LessonExpertDetail;

class LessonDoctorPresenter extends BasePresenter<LessonDoctorView> {

    private LessonDoctorView view;

    public LessonDoctorPresenter(LessonDoctorView view) {
        this.view = view;
    }

    public void loadDoctors(int page, int fiveId, int fiveType) {
        addDisposable(HomeApi.getLessonExpertDetail(page, fiveId, fiveType), new BaseObserver<BaseModel<LessonExpertDetail>>(view) {
            @Override
            public void onResponse(BaseModel<LessonExpertDetail> response) {
                // A response with no data and a failed request both end in showEmpty, so the view
                // gets exactly one callback either way.
                if (response.getData() != null) {
                    view.showDoctors(response.getData().getData());
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showEmpty();
            }
        });
    }

}
