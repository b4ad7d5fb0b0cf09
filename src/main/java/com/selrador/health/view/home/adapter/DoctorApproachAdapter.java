/*
 * Shows a doctor's approach items as item_doctor_detail_approach rows, each with a rounded picture
 * loaded through Glide and a title.
 */
package com.selrador.health.view.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.DoctorDetailApproach;

public class DoctorApproachAdapter extends BaseQuickAdapter<DoctorDetailApproach.Approach, BaseViewHolder> {

    public DoctorApproachAdapter() {
        super(R.layout.item_doctor_detail_approach);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorDetailApproach.Approach item) {
        RoundedImageView imageView = helper.findView(R.id.iv_doctor_detail_approach_pic);

        // Placeholder and error image are the same default, so a row shows it both while loading
        // and after a failed load.
        GlideApp.with(getContext()).load(item.getPic()).placeholder(R.drawable.default_img_new).error(R.drawable.default_img_new).into(imageView);

        helper.setText(R.id.tv_item_doctor_detail_practice_title, item.getTitle());

    }

}
