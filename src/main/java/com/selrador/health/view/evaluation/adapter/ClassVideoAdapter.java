/*
 * Binds class videos in a horizontal-style row: connector lines are hidden at the ends, and each
 * cover image is loaded. The first doctor's avatar, name and hospital are shown when the item has
 * one.
 */
package com.selrador.health.view.evaluation.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.Doctor;
import com.selrador.health.model.bean.EvaluationReport;

public class ClassVideoAdapter extends BaseQuickAdapter<EvaluationReport.ClassVideo, BaseViewHolder> {
    public ClassVideoAdapter() {
        super(R.layout.recyclerview_item_class_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, EvaluationReport.ClassVideo item) {
        // The first item hides its left connector and the last hides its right. A single item is
        // both first and last, so both lines are hidden; both branches set visibility because
        // recycled holders keep the previous state.
        if (holder.getPosition() == 0) {
            holder.setVisible(R.id.iv_line_left, false);
        } else {
            holder.setVisible(R.id.iv_line_left, true);
        }
        if (holder.getPosition() == getItemCount() - 1) {
            holder.setVisible(R.id.iv_line_right, false);
        } else {
            holder.setVisible(R.id.iv_line_right, true);
        }
        // The same default picture serves as placeholder while loading and as fallback when
        // loading fails.
        GlideApp.with(getContext()).load(item.getPic()).error(R.drawable.default_loading_pic)
                .placeholder(R.drawable.default_loading_pic)
                .into((ImageView) holder.getView(R.id.iv_cover));
        holder.setText(R.id.tv_title, item.getTitle());
        // Only the first doctor is shown; a null or empty list hides the avatar, name and
        // department views together.
        if (item.getDoctor() != null && item.getDoctor().size() > 0) {
            Doctor doctor = item.getDoctor().get(0);
            GlideApp.with(getContext()).load(doctor.getDoctor_pic()).error(R.drawable.head_border)
                    .placeholder(R.drawable.head_border)
                    .into((ImageView) holder.getView(R.id.iv_avatar));
            holder.setVisible(R.id.iv_avatar, true);
            holder.setVisible(R.id.tv_expert, true);
            holder.setVisible(R.id.tv_department, true);
            holder.setText(R.id.tv_expert, doctor.getDoctor_name());
            holder.setText(R.id.tv_department, doctor.getHospital_name());
        } else {
            holder.setVisible(R.id.iv_avatar, false);
            holder.setVisible(R.id.tv_expert, false);
            holder.setVisible(R.id.tv_department, false);
        }
    }
}
