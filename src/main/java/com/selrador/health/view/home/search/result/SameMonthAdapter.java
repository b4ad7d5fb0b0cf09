/*
 * Binds one WeekHot.Talk per item_search_video row, loading its pic as the poster and filling the
 * title and doctor name views; VideoAdapter fills the same layout from a Video instead.
 */
package com.selrador.health.view.home.search.result;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.WeekHot;

public class SameMonthAdapter extends BaseQuickAdapter<WeekHot.Talk, BaseViewHolder> {

    public SameMonthAdapter() {
        super(R.layout.item_search_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, WeekHot.Talk item) {
        AppCompatImageView posterView = holder.findView(R.id.iv_poster);
        // Glide shows ic_default_pic while the pic loads, and again if the load fails or the pic
        // is null.
        GlideApp.with(getContext()).load(item.getPic())
                .placeholder(R.drawable.ic_default_pic).error(R.drawable.ic_default_pic)
                .into(posterView);
        holder.setText(R.id.f_title, item.getTitle());
        holder.setText(R.id.f_doctor, item.getDoctor_name());
    }
}
