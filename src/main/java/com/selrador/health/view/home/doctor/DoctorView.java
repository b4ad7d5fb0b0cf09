/*
 * Callback DoctorPresenter uses to hand a loaded, non-null Doctor to the detail screen.
 */
package com.selrador.health.view.home.doctor;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.Doctor;

interface DoctorView extends BaseView {
    void showDoctor(Doctor doctor);
}
