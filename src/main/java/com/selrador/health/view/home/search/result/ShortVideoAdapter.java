/*
 * Renders a Video as an item_today_hot_video card with its cover and title, and hides the f_labels
 * view on every bind.
 */
package com.selrador.health.view.home.search.result;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.Video;

public class ShortVideoAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {

    public ShortVideoAdapter() {
        super(R.layout.item_today_hot_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, Video item) {
        RoundedImageView posterView = holder.getView(R.id.ri_video_cover);
        GlideApp.with(getContext()).load(item.getPic())
                .error(R.drawable.ic_default_pic)
                .placeholder(R.drawable.ic_default_pic)
                .into(posterView);
        holder.setText(R.id.f_video_title, item.getTitle());
        // setVisible(false) makes the labels invisible rather than gone, so their space in the
        // card is kept; it runs on each bind, so a reused row never shows them.
        holder.setVisible(R.id.f_labels, false);
    }
}
