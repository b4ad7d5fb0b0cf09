/*
 * Binds each collected item to an item_collect_percentage row. The row shows its picture through
 * Glide, its title, and a progress label built from its percentage.
 */
package com.selrador.health.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.CollectList;

public class CollectPercentageAdapter extends BaseQuickAdapter<CollectList.Collect, BaseViewHolder> {
    public CollectPercentageAdapter() {
        super(R.layout.item_collect_percentage);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectList.Collect data) {
        RoundedImageView imageView = baseViewHolder.getView(R.id.item_image);
        GlideApp.with(getContext()).load(data.getPic()).placeholder(R.drawable.place_holder).
                error(R.drawable.place_holder).into(imageView);

        baseViewHolder.setText(R.id.item_title, data.getTitle());
        // The label is a fixed Chinese prefix, the percentage as returned and a percent sign. For
        // example, a percentage of 40 shows as 观看至40%, with no rounding or range check.
        baseViewHolder.setText(R.id.item_percentage, "观看至" + data.getPercentage() + "%");
    }
}
