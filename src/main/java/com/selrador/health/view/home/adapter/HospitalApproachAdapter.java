/*
 * Lists hospital videos as item_hospital_detail_video_list rows using the doctor approach item
 * type: a rounded picture loaded with Glide, the title, and the hospital name.
 */
package com.selrador.health.view.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.DoctorDetailApproach;

public class HospitalApproachAdapter extends BaseQuickAdapter<DoctorDetailApproach.Approach, BaseViewHolder> {

    public HospitalApproachAdapter() {
        super(R.layout.item_hospital_detail_video_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorDetailApproach.Approach item) {
        RoundedImageView imageView = helper.findView(R.id.iv_hospital_detail_video_pic);

        // The same default image covers loading and failure.
        GlideApp.with(getContext()).load(item.getPic())
                .placeholder(R.drawable.default_img_new).error(R.drawable.default_img_new).into(imageView);

        helper.setText(R.id.tv_hospital_detail_video_name, item.getTitle());
        // Unlike the doctor approach rows, these rows also show the item's hospital name under the
        // title.
        helper.setText(R.id.tv_hospital_detail_video_hospital, item.getHospital_name());
    }

}
