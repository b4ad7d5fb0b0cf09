/*
 * Supplies the item_doctor_detail_article_list row layout for a list of DoctorDetailArticle
 * entries; each row appears as the layout itself defines it.
 */
package com.selrador.health.view.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.model.bean.DoctorDetailArticle;

public class DoctorArticleAdapter extends BaseQuickAdapter<DoctorDetailArticle, BaseViewHolder> {
    public DoctorArticleAdapter() {
        super(R.layout.item_doctor_detail_article_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorDetailArticle item) {

    }
}
