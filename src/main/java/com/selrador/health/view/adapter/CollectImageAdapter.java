/*
 * Binds each collected item to an item_collect_image row that shows only its picture. Glide shows
 * the placeholder drawable while the picture loads and if the load fails. No text is set on the
 * row.
 */
package com.selrador.health.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.CollectList;

public class CollectImageAdapter extends BaseQuickAdapter<CollectList.Collect, BaseViewHolder> {
    public CollectImageAdapter() {
        super(R.layout.item_collect_image);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectList.Collect data) {
        RoundedImageView imageView = baseViewHolder.getView(R.id.collect_image);
        GlideApp.with(getContext()).load(data.getPic()).placeholder(R.drawable.place_holder).
                error(R.drawable.place_holder).into(imageView);

    }
}
