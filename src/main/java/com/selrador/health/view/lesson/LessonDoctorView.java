/*
 * Callbacks LessonDoctorPresenter uses to deliver doctors or signal none came.
 */
package com.selrador.health.view.lesson;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.Doctor;

import java.util.List;

interface LessonDoctorView extends BaseView {
    void showDoctors(List<Doctor> doctors);
    void showEmpty();
}
