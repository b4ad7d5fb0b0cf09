/*
 * Binds each exchange record to an item_exchange_record row. The row shows the record's update
 * time, its picture through Glide, its title and its validity span.
 */
package com.selrador.health.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.ExchangeRecord;

public class ExchangeRecordAdapter extends BaseQuickAdapter<ExchangeRecord, BaseViewHolder> {
    public ExchangeRecordAdapter() {
        super(R.layout.item_exchange_record);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExchangeRecord data) {
        baseViewHolder.setText(R.id.tv_exchange_time, data.getUpdated_at());
        RoundedImageView imageView = baseViewHolder.getView(R.id.exchange_image);
        GlideApp.with(getContext()).load(data.getPic()).placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder).into(imageView);
        baseViewHolder.setText(R.id.tv_exchange_title, data.getTitle());
        // Start and expiry times are joined by a hyphen exactly as the bean returns them, with no
        // date formatting. For example, start A and expiry B show as A-B.
        baseViewHolder.setText(R.id.tv_exchange_date, data.getStart_time() + "-" + data.getExp_time());
    }
}
