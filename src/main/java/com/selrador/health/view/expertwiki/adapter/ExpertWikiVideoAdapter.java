/*
 * Binds each ExpertWikiVideo to a grid card with a cover image, a title and a doctor line.
 */
package com.selrador.health.view.expertwiki.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.Doctor;
import com.selrador.health.model.bean.ExpertWikiVideo;

public class ExpertWikiVideoAdapter extends BaseQuickAdapter<ExpertWikiVideo, BaseViewHolder> {

    public ExpertWikiVideoAdapter() {
        super(R.layout.item_expert_wiki_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertWikiVideo item) {
        RoundedImageView cover = helper.getView(R.id.cover_image);
        // Glide loads the cover from the item's pic and shows the same default drawable both while
        // loading and when the load fails.
        GlideApp.with(getContext())
                .load(item.getPic())
                .error(R.drawable.ic_default_loader)
                .placeholder(R.drawable.ic_default_loader)
                .into(cover);
        helper.setText(R.id.video_title, item.getTitle());
        // Only the first doctor is shown, as "name-hospital". When there is no doctor info, this
        // line is left empty.
        if (item.getDoctor_info() != null && item.getDoctor_info().size() > 0) {
            Doctor doctor = item.getDoctor_info().get(0);
            helper.setText(R.id.doctor_name, doctor.getDoctor_name() + "-" + doctor.getHospital_name());
        } else {
            helper.setText(R.id.doctor_name, "");
        }
    }
}
