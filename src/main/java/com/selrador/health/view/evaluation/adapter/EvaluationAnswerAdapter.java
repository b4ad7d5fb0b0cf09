/*
 * Shows each answer's value as the single text of its row, with no click handling of its own.
 */
package com.selrador.health.view.evaluation.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.model.bean.EvaluationAnswer;

public class EvaluationAnswerAdapter extends BaseQuickAdapter<EvaluationAnswer, BaseViewHolder> {
    public EvaluationAnswerAdapter() {
        super(R.layout.recyclerview_item_evaluate_answer);
    }

    @Override
    protected void convert(BaseViewHolder holder, EvaluationAnswer item) {
        holder.setText(R.id.tv_answer, item.getValue());
    }
}
