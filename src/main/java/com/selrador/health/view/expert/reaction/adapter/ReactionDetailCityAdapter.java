/*
 * Binds each ReactionDetailVideo into one row of the city list. Each row gets its cover image
 * through Glide, with a default drawable during loading and on error, plus its title and a city
 * label.
 */
package com.selrador.health.view.expert.reaction.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.ReactionDetailVideo;

public class ReactionDetailCityAdapter extends BaseQuickAdapter<ReactionDetailVideo, BaseViewHolder> {
    public ReactionDetailCityAdapter() {
        super(R.layout.item_reaction_detail_city);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ReactionDetailVideo item) {
        AppCompatImageView iv = helper.getView(R.id.tips_city_image);

        GlideApp.with(getContext())
                .load(item.getPic())
                .error(R.drawable.ic_default_banner)
                .placeholder(R.drawable.ic_default_banner)
                .into(iv);

        helper.setText(R.id.tips_city_title, item.getTitle());
        // The city name follows a fixed prefix. By Java string concatenation, a null city would
        // appear as the text "null".
        helper.setText(R.id.tips_city_name, "城市：" + item.getCity());

    }
}
