/*
 * Binds each FiveSystem to a tab cell that shows only its name; the fragment handles tab
 * highlighting, not this adapter.
 */
package com.selrador.health.view.expertwiki.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.model.bean.FiveSystem;

public class FiveSystemAdapter extends BaseQuickAdapter<FiveSystem, BaseViewHolder> {

    public FiveSystemAdapter() {
        super(R.layout.item_expert_wiki_system);
    }

    @Override
    protected void convert(BaseViewHolder helper, FiveSystem item) {
        helper.setText(R.id.system_name, item.getName());
    }
}
