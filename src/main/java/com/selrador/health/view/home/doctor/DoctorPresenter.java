/*
 * Fetches one doctor's details by id through HomeApi and passes them to the detail screen. The
 * loading indicator is shown before the request and hidden on both success and failure. Only a
 * response with non-null data reaches showDoctor.
 */
package com.selrador.health.view.home.doctor;

import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.HomeApi;
import com.selrador.health.model.bean.Doctor;

public class DoctorPresenter extends BasePresenter<DoctorView> {
    private DoctorView view;

    public DoctorPresenter(DoctorView view) {
        this.view = view;
    }

    public void loadDoctor(int id) {
        view.showLoading();
        addDisposable(HomeApi.getDoctorInfo(id), new BaseObserver<BaseModel<Doctor>>(view) {
            @Override
            public void onResponse(BaseModel<Doctor> baseModel) {
                view.hideLoading();
                // When the data is null, showDoctor is not called, so the header keeps whatever
                // the layout shows.
                if (baseModel.getData() != null) {
                    view.showDoctor(baseModel.getData());
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                // Failures only hide the loading indicator; the message and code are not shown.
                view.hideLoading();
            }
        });
    }
}
