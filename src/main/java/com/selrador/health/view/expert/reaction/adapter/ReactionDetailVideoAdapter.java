/*
 * Binds each ReactionDetailVideo into one video cell. The cell shows the cover image, the title,
 * and a type label whose text comes from getAlbum_type_name. The label's background is chosen from
 * the item's album type.
 */
package com.selrador.health.view.expert.reaction.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.ReactionDetailVideo;

public class ReactionDetailVideoAdapter extends BaseQuickAdapter<ReactionDetailVideo, BaseViewHolder> {
    public ReactionDetailVideoAdapter() {
        super(R.layout.item_reaction_detail_video);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ReactionDetailVideo item) {
        RoundedImageView iv = helper.getView(R.id.video_image);

        // The default banner drawable serves as both placeholder and error image, so a cell never
        // shows an empty image.
        GlideApp.with(getContext())
                .load(item.getPic())
                .error(R.drawable.ic_default_banner)
                .placeholder(R.drawable.ic_default_banner)
                .into(iv);

        helper.setText(R.id.video_title, item.getTitle());
        helper.setText(R.id.type, item.getAlbum_type_name());

        // Album type 2 gets the video background. Every other value, including 0, gets the text
        // background, so the label always has one of the two backgrounds.
        if (item.getAlbum_type() == 2) {
            helper.setBackgroundResource(R.id.type, R.drawable.item_expert_reaction_bg_type_video);
        } else {
            helper.setBackgroundResource(R.id.type, R.drawable.item_expert_reaction_bg_type_text);
        }

    }
}
