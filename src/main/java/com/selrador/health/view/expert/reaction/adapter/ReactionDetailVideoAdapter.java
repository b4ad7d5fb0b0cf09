package com.selrador.health.view.expert.reaction.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.ImageLoader;
import com.selrador.health.R;
import com.selrador.health.model.bean.ReactionDetailVideo;

/**
 * Row for a reaction detail video item: cover, title and a type tag.
 */
public class ReactionDetailVideoAdapter extends com.chad.library.a.a.a_2<ReactionDetailVideo, BaseViewHolder> {
    public ReactionDetailVideoAdapter() {
        super(R.layout.item_reaction_detail_video);
    }

    @Override
    protected void K(final BaseViewHolder helper, final ReactionDetailVideo item) {
        RoundedImageView iv = helper.getView(R.id.video_image);

        ImageLoader.with(R())
                .E(item.getPic())
                .h(R.drawable.ic_default_banner)
                .T(R.drawable.ic_default_banner)
                .s0(iv);

        helper.setText(R.id.video_title, item.getTitle());
        // The tag text comes from album_type_name, but its background comes from album_type, so
        // the two can disagree.
        helper.setText(R.id.type, item.getAlbum_type_name());

        // Only album_type 2 gets the video background. Every other value, including unexpected
        // ones, gets the text background.
        if (item.getAlbum_type() == 2) {
            helper.setBackgroundResource(R.id.type, R.drawable.item_expert_reaction_bg_type_video);
        } else {
            helper.setBackgroundResource(R.id.type, R.drawable.item_expert_reaction_bg_type_text);
        }

    }
}
