package com.selrador.health.view.lesson.adapter;

import com.chad.library.a.a.a_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideRequests;
import com.selrador.health.R;
import com.selrador.health.model.bean.Doctor;

/**
 * Row adapter for Doctor items, using item_lesson_doctor for every row.
 */
public class DoctorAdapter extends a_2<Doctor, BaseViewHolder> {
    public DoctorAdapter() {
        super(R.layout.item_lesson_doctor);
    }

    /**
     * Shows the doctor's picture, name and hospital; the picture chain is given defaultplaceholder
     * twice.
     */
    @Override
    protected void K(BaseViewHolder holder, Doctor item) {
        RoundedImageView ivDoctorPic = (RoundedImageView) holder.findView(R.id.iv_doctor_pic);
        GlideRequests.withContext(R())
                .E(item.getDoctor_pic())
                .T(R.drawable.defaultplaceholder)
                .h(R.drawable.defaultplaceholder)
                .s0(ivDoctorPic);
        holder.setText(R.id.tv_doctor_name, item.getDoctor_name());
        holder.setText(R.id.tv_hospital_name, item.getHospital_name());
    }
}
