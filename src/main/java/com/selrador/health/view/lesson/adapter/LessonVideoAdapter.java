/*
 * Binds each LessonVideo to an item_lesson_video row showing a cover image, the title, the first
 * listed doctor and a progress label. Every one of these views is set or reset on each bind, so a
 * recycled row shows nothing from its previous item.
 */
package com.selrador.health.view.lesson.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.Doctor;
import com.selrador.health.model.bean.LessonVideo;

public class LessonVideoAdapter extends BaseQuickAdapter<LessonVideo, BaseViewHolder> {
    public LessonVideoAdapter() {
        super(R.layout.item_lesson_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, LessonVideo item) {
        // The cover uses the lesson placeholder both while loading and on failure.
        RoundedImageView ivPic = holder.findView(R.id.iv_pic);
        GlideApp.with(getContext())
                .load(item.getPic())
                .placeholder(R.drawable.edulessonplaceholder)
                .error(R.drawable.edulessonplaceholder)
                .into(ivPic);
        holder.setText(R.id.tv_title, item.getTitle());
        // Only the first doctor in getDoctorInfo is shown. A null or empty list, or a null first
        // entry, leaves the doctor views empty, not showing the doctor of the row recycled here.
        holder.setText(R.id.tv_video_doctor_name, "");
        holder.setText(R.id.tv_video_hospital_name, "");
        // Clearing cancels any load still pending from the recycled row, so a late doctor image
        // cannot land on this item.
        GlideApp.with(getContext()).clear((RoundedImageView) holder.findView(R.id.iv_video_doctor_pic));
        if (item.getDoctorInfo()!=null && item.getDoctorInfo().size()>0){
            Doctor doctor = item.getDoctorInfo().get(0);
            if (doctor!=null){
                RoundedImageView ivDoctorPic = holder.findView(R.id.iv_video_doctor_pic);
                GlideApp.with(getContext())
                        .load(doctor.getDoctor_pic())
                        .placeholder(R.drawable.defaultplaceholder)
                        .error(R.drawable.defaultplaceholder)
                        .into(ivDoctorPic);
                holder.setText(R.id.tv_video_doctor_name, doctor.getDoctor_name());
                holder.setText(R.id.tv_video_hospital_name, doctor.getHospital_name());
            }
        }
        // Exactly 100 shows the completed label. Any other positive value shows the watched-to
        // text, e.g. 45 gives 观看至45%. A value of 0 or below shows the join-plan prompt.
        if (item.getPercentage()==100){
            holder.setText(R.id.tv_user_progress, "已完成");
        }else {
            int percent = item.getPercentage();
            if (percent>0){
                holder.setText(R.id.tv_user_progress, "观看至"+percent+"%");
            }else {
                holder.setText(R.id.tv_user_progress, "加入保障计划免费看 >");
            }
        }
    }
}
