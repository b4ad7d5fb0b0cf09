/*
 * Lays out five category tiles across the screen; each tile shows an icon chosen by the item's id,
 * its name, and a progress bar with a count of completed items against the total.
 */
package com.selrador.health.view.home.adapter;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.model.bean.FiveSystem;
import com.selrador.health.util.ScreenUtils;

public class FiveSystemAdapter  extends BaseQuickAdapter<FiveSystem, BaseViewHolder> {

    public FiveSystemAdapter() {
        super(R.layout.item_five_system);
    }

    @Override
    protected void convert(BaseViewHolder helper, FiveSystem item) {
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.ll_root).getLayoutParams();
        // Each root takes a fifth of the screen width, e.g. a 1080 px wide screen gives 216 px per
        // tile, so five tiles fit side by side.
        layoutParams.width = ScreenUtils.getScreenWidth(getContext()) / 5;
        helper.getView(R.id.ll_root).setLayoutParams(layoutParams);

        int id = item.getId();
        // Ids 1 to 5 map to fixed icons; any other id sets no icon here.
        switch (id) {
            case 1 : helper.setImageResource(R.id.iv_icon, R.drawable.ic_health_knowledge); break;
            case 2 : helper.setImageResource(R.id.iv_icon, R.drawable.ic_health_history); break;
            case 3 : helper.setImageResource(R.id.iv_icon, R.drawable.ic_health_expert_tour); break;
            case 4 : helper.setImageResource(R.id.iv_icon, R.drawable.ic_fit_exercise); break;
            case 5 : helper.setImageResource(R.id.iv_icon, R.drawable.ic_consume_list); break;
        }

        helper.setText(R.id.tv_name, item.getName());

        ProgressBar progressBar = helper.getView(R.id.pg_progress);
        // Integer percentage: my 3 of total 8 gives 300 / 8 = 37; a total of zero or less shows 0
        // and avoids dividing by zero.
        progressBar.setProgress(item.getTotal() > 0 ? (item.getMy() * 100 / item.getTotal()) : 0);

        helper.setText(R.id.tv_count, item.getMy()+"/"+item.getTotal());
    }
}
