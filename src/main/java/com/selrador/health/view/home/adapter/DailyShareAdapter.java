/*
 * Binds each daily-share entry to an item_daily_share row: its picture is loaded into a rounded
 * image with Glide and its title is shown beneath it.
 */
package com.selrador.health.view.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.DailyShare;

public class DailyShareAdapter extends BaseQuickAdapter<DailyShare, BaseViewHolder> {

    public DailyShareAdapter() {
        super(R.layout.item_daily_share);
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyShare item) {
        RoundedImageView imageView = helper.getView(R.id.iv_daily_share_pic);
        // getContext comes from the base adapter once it is attached; the same default image
        // covers both loading and failure.
        GlideApp.with(getContext()).load(item.getPic())
                .error(R.drawable.default_img_new)
                .placeholder(R.drawable.default_img_new)
                .into(imageView);
        helper.setText(R.id.tv_daily_share_title, item.getTitle());

    }

}
