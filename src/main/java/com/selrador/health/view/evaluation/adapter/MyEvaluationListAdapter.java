/*
 * Binds each group of evaluations as a titled row holding its own vertical list, filled by
 * MyEvaluationAdapter. Tapping a result view in the inner list routes through handleChildClick to
 * open that evaluation's result screen.
 */
package com.selrador.health.view.evaluation.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.util.Navigator;
import com.selrador.health.model.bean.MyEvaluation;
import com.selrador.health.model.bean.MyEvaluationList;

public class MyEvaluationListAdapter extends BaseQuickAdapter<MyEvaluationList, BaseViewHolder> {
    public MyEvaluationListAdapter() {
        super(R.layout.recyclerview_item_evaluation_tag);
    }

    /**
     * The adapter passed in is the inner MyEvaluationAdapter, so getItem returns a MyEvaluation;
     * clicks on any other child view are ignored.
     */
    private void handleChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_evaluate_result) {
            MyEvaluation evaluation = (MyEvaluation) adapter.getItem(position);
            Navigator.openEvaluationResult(getContext(), "" + evaluation.getId(), "");
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, MyEvaluationList item) {
        holder.setText(R.id.tv_tag, item.getTitle());
        RecyclerView evaluate = holder.getView(R.id.rv_evaluation);
        // A fresh layout manager and inner adapter are made on every bind, so a recycled row never
        // keeps another group's items.
        evaluate.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        BaseQuickAdapter adapter = new MyEvaluationAdapter();
        evaluate.setAdapter(adapter);
        adapter.setList(item.getList());
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> handleChildClick(quickAdapter, view, position));
    }
}
