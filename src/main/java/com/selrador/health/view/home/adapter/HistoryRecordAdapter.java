/*
 * Renders a history list that mixes two row kinds in one adapter: date headers and watched
 * records. Each HistoryRecord's viewTypeTag picks the kind, getDefItemViewType passes it on,
 * onCreateDefViewHolder inflates the matching layout inside a holder subclass, and convert uses
 * that subclass to decide which fields to bind. Headers are ordinary HistoryRecord objects that
 * carry only a tag and a time text.
 */
package com.selrador.health.view.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.model.bean.HistoryRecord;

import java.util.List;

public class HistoryRecordAdapter extends BaseQuickAdapter<HistoryRecord, BaseViewHolder> {
    public HistoryRecordAdapter() {
        super(R.layout.item_home_history);
    }

    @Override
    protected int getDefItemViewType(int position) {
        List<HistoryRecord> data = getData();
        // With an empty list the type defaults to 0, the record kind.
        if (data.size() > 0) {
            return data.get(position).getViewTypeTag();
        }
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Tag 1 is a header and tag 0 a record; any other tag falls through to the base adapter's
        // holder, which convert then leaves unbound because it matches neither subclass.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_century, parent, false);
            return new TimeHeaderViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_history, parent, false);
            return new RecordViewHolder(view);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override protected void convert(BaseViewHolder holder, HistoryRecord item) {
        if (holder instanceof RecordViewHolder) {
            RoundedImageView imageView = holder.findView(R.id.iv_home_history);
            GlideApp.with(getContext()).load(item.getPic())
                    .placeholder(R.drawable.default_img_new).error(R.drawable.default_img_new).into(imageView);
            holder.setText(R.id.tv_home_history_title, item.getTitle());
            holder.setText(R.id.tv_home_history_type, item.getAlbum_type_name());
            // The watched percentage follows the label 观看, e.g. a percentage of 45 shows 观看45%.
            holder.setText(R.id.tv_home_histort_percent, "观看"+item.getPercentage()+"%");
        } else if (holder instanceof TimeHeaderViewHolder) {
            TextView textView = holder.findView(R.id.tv_item_century);
            textView.setText(item.getTimeText());
        }
    }

    /**
     * These subclasses add nothing to BaseViewHolder; convert tells the two row kinds apart by
     * which of them a holder is.
     */
    private static class RecordViewHolder  extends BaseViewHolder {
        public RecordViewHolder(View view) {
            super(view);
        }
    }

    private static class TimeHeaderViewHolder  extends BaseViewHolder {
        public TimeHeaderViewHolder(View view) {
            super(view);
        }
    }

}
