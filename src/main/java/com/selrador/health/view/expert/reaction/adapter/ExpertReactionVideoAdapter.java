/*
 * Binds each ExpertReactionVideo to one cell of the reaction grid. The cell shows the cover image
 * loaded through Glide, the title, and an episode label built from the item's count.
 */
package com.selrador.health.view.expert.reaction.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.ExpertReactionVideo;

public class ExpertReactionVideoAdapter extends BaseQuickAdapter<ExpertReactionVideo, BaseViewHolder> {
    public ExpertReactionVideoAdapter() {
        super(R.layout.item_expert_reaction_video);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ExpertReactionVideo item) {
        // The cell's rounded image view, which the cover image is loaded into.
        RoundedImageView iv = helper.getView(R.id.item_image);

        // The cover falls back to ic_default_banner, passed as both error and placeholder.
        GlideApp.with(getContext())
                .load(item.getPic())
                .error(R.drawable.ic_default_banner)
                .placeholder(R.drawable.ic_default_banner)
                .into(iv);

        helper.setText(R.id.title, item.getTitle());
        // The count is inserted between fixed prefix and suffix text; for a getNum of 12 the label
        // reads "更新至12集".
        helper.setText(R.id.episode, "更新至" + item.getNum() + "集");


    }
}
