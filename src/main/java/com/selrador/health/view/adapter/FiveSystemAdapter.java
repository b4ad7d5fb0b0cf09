/*
 * Binds each FiveSystem entry to an item_five_system row that shows its picture through Glide and
 * a study-count label.
 */
package com.selrador.health.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.FiveSystem;

public class FiveSystemAdapter extends BaseQuickAdapter<FiveSystem, BaseViewHolder> {
    public FiveSystemAdapter() {
        super(R.layout.item_five_system);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FiveSystem data) {
        RoundedImageView imageView  = baseViewHolder.getView(R.id.animation_image);
        GlideApp.with(getContext()).load(data.getPic()).placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder).into(imageView);
        // The name runs straight into the learned count with no separator, followed by a slash and
        // the total. For example, name X, my 3 and total 10 show as X3/10.
        baseViewHolder.setText(R.id.already_study, data.getName() + data.getMy() + "/" + data.getTotal());
    }
}
