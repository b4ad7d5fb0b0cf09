package com.selrador.health.view.home.search.result;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.Video;

/**
 * Grid cell for a Video in item_follow_expert_video. Only the poster and title are bound, and
 * ic_default_pic is passed to both error and placeholder.
 */
public class GridVideoAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {

    public GridVideoAdapter() {
        super(R.layout.item_follow_expert_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, Video item) {
        RoundedImageView posterView = holder.getView(R.id.ri_poster);
        GlideApp.with(getContext()).load(item.getPic())
                .error(R.drawable.ic_default_pic)
                .placeholder(R.drawable.ic_default_pic)
                .into(posterView);
        holder.setText(R.id.f_title, item.getTitle());
    }
}
