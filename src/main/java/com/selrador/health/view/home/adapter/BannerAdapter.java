/*
 * Supplies the pages of a banner view: each page inflates the item_banner layout and loads the
 * banner's picture into its rounded image with Glide.
 */
package com.selrador.health.view.home.adapter;

import android.content.Context;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.Banner;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerAdapter extends BaseBannerAdapter<Banner> {

    /**
     * Kept from the constructor so that each bind can start a Glide request with it.
     */
    private Context context ;

    public BannerAdapter(Context context) {
        this.context = context ;
    }

    @Override
    protected void bindData(BaseViewHolder<Banner> holder, Banner data, int position, int pageSize) {
        RoundedImageView imageView = holder.findViewById(R.id.iv_banner_pic);

        // The default image shows while the picture loads and again if the load fails.
        GlideApp.with(context)
                .load(data.getPic())
                .error(R.drawable.default_img_new)
                .placeholder(R.drawable.default_img_new)
                .into(imageView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner;
    }
}
