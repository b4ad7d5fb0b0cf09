/*
 * Loads a doctor's approaches through HomeApi and hands the list to the fragment. The loading
 * indicator is shown before the request and hidden on both success and failure. A failure shows
 * nothing else, so the list keeps whatever it had.
 */
package com.selrador.health.view.home.doctor;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.HomeApi;
import com.selrador.health.model.bean.DoctorDetailApproach;

class DoctorApproachPresenter extends BasePresenter<DoctorApproachView> {
    private DoctorApproachView view;

    public DoctorApproachPresenter(DoctorApproachView view) {
        this.view = view;
    }

    /**
     * type is forwarded unchanged from the fragment's mapping; the last request argument is fixed
     * at 40.
     */
    public void loadApproaches(int doctorId, int type, int page) {
        view.showLoading();
        addDisposable(HomeApi.getDoctorDetailApproach(doctorId, type, page, 40), new BaseObserver<BaseModel<DoctorDetailApproach>>(view) {
            @Override
            public void onResponse(BaseModel<DoctorDetailApproach> baseModel) {
                view.hideLoading();
                // The response wraps a DoctorDetailApproach whose own data is the list;
                // showApproaches treats null or empty as no results.
                view.showApproaches(baseModel.getData().getData());
            }

            @Override
            public void onFailure(String msg, int code) {
                view.hideLoading();
            }
        });
    }
}
