/*
 * Shows history records as item_home_fragment_period cards, each holding a rounded picture loaded
 * with Glide and the record's title.
 */
package com.selrador.health.view.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.HistoryRecord;

public class HistoryCardAdapter   extends BaseQuickAdapter<HistoryRecord, BaseViewHolder> {
    public HistoryCardAdapter() {
        super(R.layout.item_home_fragment_period);
    }

    @Override
    protected void convert(BaseViewHolder holder, HistoryRecord item) {

        RoundedImageView imageView = holder.findView(R.id.iv_home_history_pic);

        // The general default image shows while the picture loads and replaces it if the load
        // fails.
        GlideApp.with(getContext()).load(item.getPic())
                .error(R.drawable.default_img_new).placeholder(R.drawable.default_img_new).into(imageView);
        holder.setText(R.id.tv_item_content_title, item.getTitle());
    }
}
