/*
 * Binds each Doctor to one item_lesson_doctor row. The doctor's picture is loaded into a rounded
 * image, and the doctor and hospital names fill two text views.
 */
package com.selrador.health.view.lesson.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.Doctor;

public class DoctorAdapter extends BaseQuickAdapter<Doctor, BaseViewHolder> {
    public DoctorAdapter() {
        super(R.layout.item_lesson_doctor);
    }

    @Override
    protected void convert(BaseViewHolder holder, Doctor item) {
        RoundedImageView ivDoctorPic = holder.findView(R.id.iv_doctor_pic);
        // The same placeholder drawable shows while the picture loads and when the load fails, so
        // both cases look alike.
        GlideApp.with(getContext())
                .load(item.getDoctor_pic())
                .placeholder(R.drawable.defaultplaceholder)
                .error(R.drawable.defaultplaceholder)
                .into(ivDoctorPic);
        holder.setText(R.id.tv_doctor_name, item.getDoctor_name());
        holder.setText(R.id.tv_hospital_name, item.getHospital_name());
    }
}
