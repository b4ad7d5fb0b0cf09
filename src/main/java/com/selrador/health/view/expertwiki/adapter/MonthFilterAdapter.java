/*
 * Binds each MonthFilter to a grid cell that shows only its name, so the blank spacer entries
 * appear as empty cells.
 */
package com.selrador.health.view.expertwiki.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.model.bean.MonthFilter;

public class MonthFilterAdapter extends BaseQuickAdapter<MonthFilter, BaseViewHolder> {

    public MonthFilterAdapter() {
        super(R.layout.item_expert_wiki_filter);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthFilter item) {
        helper.setText(R.id.filter_name, item.getName());
    }
}
