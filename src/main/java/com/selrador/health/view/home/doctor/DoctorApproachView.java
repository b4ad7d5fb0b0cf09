/*
 * Callback the approach presenter uses to deliver loaded approaches to the fragment.
 */
package com.selrador.health.view.home.doctor;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.DoctorDetailApproach;

import java.util.List;

interface DoctorApproachView extends BaseView {
    void showApproaches(List<DoctorDetailApproach.Approach> approaches);
}
