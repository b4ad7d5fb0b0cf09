package com.selrador.health.view.home.search.result;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.Doctor;

/**
 * Binds one Doctor per item_search_doctor row: avatar, name and hospital. The same
 * ic_default_avatar drawable is passed to both placeholder and error.
 */
public class DoctorAdapter extends BaseQuickAdapter<Doctor, BaseViewHolder> {

    public DoctorAdapter() {
        super(R.layout.item_search_doctor);
    }

    @Override
    protected void convert(BaseViewHolder helper, Doctor item) {
        RoundedImageView avatarView = helper.getView(R.id.ri_avatar);
        GlideApp.with(getContext()).load(item.getDoctor_pic())
                .placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar)
                .into(avatarView);
        helper.setText(R.id.f_name, item.getDoctor_name());
        helper.setText(R.id.f_hospital, item.getHospital_name());
    }
}
