/*
 * Binds each SecurityPlan to one card of a two-column grid. BaseQuickAdapter calls convert once
 * per bound item. Each call sets the name and a yuan-prefixed price, sizes the card from the
 * screen width, picks a background from the plan's selected flag, and picks a content line from
 * the plan type. The adapter keeps no state of its own beyond the items it is given.
 */
package com.selrador.health.view.mine.security;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.model.bean.SecurityPlan;
import com.selrador.health.util.ScreenUtils;

public class SecurityPlanAdapter extends BaseQuickAdapter<SecurityPlan, BaseViewHolder> {

    /**
     * Every item inflates this layout. The ids used in convert must exist in it.
     */
    public SecurityPlanAdapter() {
        super(R.layout.adapter_security_plan);
    }

    /**
     * Converts 17 dp to pixels for the current density. It is recomputed on each bind.
     */
    private int getItemMargin() {
        return ScreenUtils.dpToPx(getContext(), 17f);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SecurityPlan plan) {
        baseViewHolder.setText(R.id.title, plan.getName());
        baseViewHolder.setText(R.id.money, "￥" + plan.getMoney());

        // The card's outer layout gets replacement LayoutParams on every bind, so width and margin
        // are set again whenever a holder is reused.
        LinearLayout layout = baseViewHolder.getView(R.id.layout);

        // two items per row, separated by three equal margins
        int margin = getItemMargin();
        // Integer division drops an odd pixel. If the screen width is 1080 and the margin is 51 px, each
        // item is (1080 - 153) / 2 = 463.
        int itemWidth = (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - margin - margin - margin) / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a left margin is set on each card.
        layoutParams.setMargins(margin, 0, 0, 0);
        layout.setLayoutParams(layoutParams);

        // Selection is shown only through the background. This adapter never changes isSelect
        // itself.
        if (plan.isSelect()) {
            layout.setBackgroundResource(R.drawable.background_7c3_5);
        } else {
            layout.setBackgroundResource(R.drawable.background_e6f_5);
        }

        // Types other than 3 and 4 leave the content view untouched by this method.
        if (plan.getType() == 3) {
            baseViewHolder.setText(R.id.content, "据宝宝月龄折算");
        }else if (plan.getType() == 4) {
            baseViewHolder.setText(R.id.content, "互动视频测评1次");
        }

    }
}
