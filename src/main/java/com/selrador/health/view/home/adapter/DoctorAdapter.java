/*
 * Fills an item_doctor row for each doctor: a background colour chosen by whether the row's
 * position is even or odd, the doctor's photo through Glide, and the name and title texts.
 */
package com.selrador.health.view.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.Doctor;

public class DoctorAdapter extends BaseQuickAdapter<Doctor, BaseViewHolder> {

    public DoctorAdapter() {
        super(R.layout.item_doctor);
    }

    @Override
    protected void convert(BaseViewHolder helper, Doctor item) {
        // alternate the background of even and odd rows
        if (helper.getAdapterPosition() % 2 == 0) {
            helper.setImageResource(R.id.iv_item_doctor_level, R.color.item_doctor_bg_even);

        } else {
            helper.setImageResource(R.id.iv_item_doctor_level, R.color.item_doctor_bg_odd);
        }
        ImageView imageView = helper.getView(R.id.iv_item_doctor_pic);
        // Doctor photos fall back to a doctor-specific default image rather than the general one
        // the other adapters use.
        GlideApp.with(getContext()).load(item.getDoctor_pic()).error(R.drawable.default_img_doctor_v).placeholder(R.drawable.default_img_doctor_v).into(imageView);
        helper.setText(R.id.tv_item_doctor_name, item.getDoctor_name());
        helper.setText(R.id.tv_item_doctor_info, item.getDoctor_title() );
    }
}
