/*
 * Binds one Video per item_search_video row: the pic as poster, the title and the doctor name,
 * with ic_default_pic shown while loading and on failure.
 */
package com.selrador.health.view.home.search.result;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.Video;

public class VideoAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {

    public VideoAdapter() {
        super(R.layout.item_search_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, Video item) {
        AppCompatImageView posterView = holder.findView(R.id.iv_poster);
        GlideApp.with(getContext()).load(item.getPic())
                .placeholder(R.drawable.ic_default_pic).error(R.drawable.ic_default_pic)
                .into(posterView);
        holder.setText(R.id.f_title, item.getTitle());
        holder.setText(R.id.f_doctor, item.getDoctor_name());
    }
}
