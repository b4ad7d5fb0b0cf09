/*
 * Binds each collected item to an item_collect_doctor row. Glide loads the item's cover picture
 * and the row shows its title. When the item carries doctor info, a doctor block is filled from
 * that info. Rows are recycled, so convert sets the doctor block's visibility on both branches.
 */
package com.selrador.health.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.CollectList;
import com.selrador.health.model.bean.Doctor;

public class CollectDoctorAdapter extends BaseQuickAdapter<CollectList.Collect, BaseViewHolder> {
    public CollectDoctorAdapter() {
        super(R.layout.item_collect_doctor);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectList.Collect data) {
        RoundedImageView imageView = baseViewHolder.getView(R.id.vaccine_image);
        // The same placeholder drawable is shown while loading and when the load fails.
        GlideApp.with(getContext()).load(data.getPic()).placeholder(R.drawable.place_holder).
                error(R.drawable.place_holder).into(imageView);
        baseViewHolder.setText(R.id.doctor_title, data.getTitle());
        // Only the first doctor in the list is shown. A null or empty list hides the whole
        // doctor_info block, so a reused row never keeps the previous item's doctor.
        if (data.getDoctorInfo() != null && data.getDoctorInfo().size() > 0) {
            Doctor doctorInfo = data.getDoctorInfo().get(0);
            baseViewHolder.setVisible(R.id.doctor_info, true);
            RoundedImageView doctorImage = baseViewHolder.getView(R.id.doctor_avatar);
            GlideApp.with(getContext()).load(doctorInfo.getDoctor_pic()).placeholder(R.drawable.doctor_place_holder).
                    error(R.drawable.doctor_place_holder).into(doctorImage);
            baseViewHolder.setText(R.id.tv_doctor_name, doctorInfo.getDoctor_name());
            baseViewHolder.setText(R.id.tv_doctor_hospital, doctorInfo.getHospital_name());
        } else {
            baseViewHolder.setVisible(R.id.doctor_info, false);
        }
    }
}
