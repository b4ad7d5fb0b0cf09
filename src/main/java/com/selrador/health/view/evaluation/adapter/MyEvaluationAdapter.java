/*
 * Binds one past evaluation row with the baby's age at that time and the creation date. Tapping
 * the result text opens the result screen for that evaluation.
 */
package com.selrador.health.view.evaluation.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.util.Navigator;
import com.selrador.health.model.bean.MyEvaluation;

public class MyEvaluationAdapter extends BaseQuickAdapter<MyEvaluation, BaseViewHolder> {
    public MyEvaluationAdapter() {
        super(R.layout.recyclerview_item_my_evaluation);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyEvaluation item) {
        // Years are not included: month 3 and day 12 give "3个月12天".
        holder.setText(R.id.tv_time, item.getMonth() + "个月" + item.getDay() + "天");
        holder.setText(R.id.tv_date, item.getCreated_at());
        TextView textView = holder.getView(R.id.tv_evaluate_result);
        // A new listener is set on each bind, so a recycled row opens the evaluation it currently
        // shows.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed as a string, with an empty string as the second argument.
                Navigator.openEvaluationResult(getContext(), "" + item.getId(), "");
            }
        });
    }
}
