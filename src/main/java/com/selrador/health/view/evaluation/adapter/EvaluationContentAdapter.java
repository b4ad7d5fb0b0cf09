/*
 * Binds each report section's title into a HomeEvaluateViewGroup and picks its rating display from
 * the score.
 */
package com.selrador.health.view.evaluation.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.model.bean.EvaluationReport;
import com.selrador.health.view.widget.evaluate.HomeEvaluateViewGroup;

public class EvaluationContentAdapter extends BaseQuickAdapter<EvaluationReport.Content, BaseViewHolder> {
    public EvaluationContentAdapter() {
        super(R.layout.recyclerview_item_evaluation_content);
    }

    @Override
    protected void convert(BaseViewHolder holder, EvaluationReport.Content item) {
        HomeEvaluateViewGroup viewGroup = holder.getView(R.id.home_report_view);
        viewGroup.setScore(item.getTitle());
        // Only exact values pick a special display: 20 shows improving, 100 shows excellent, and
        // any other score, for example 60, shows good.
        if (item.getScore() == 20) {
            viewGroup.showImproving();
        } else if (item.getScore() == 100) {
            viewGroup.showExcellent();
        } else {
            viewGroup.showGood();
        }
    }
}
