/*
 * A plain RecyclerView adapter for nurse entries: it keeps its own list, which replaceItems
 * refills, and each bound row shows a title and content and opens a lesson when tapped.
 */
package com.selrador.health.view.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.health.R;
import com.selrador.health.model.bean.NurseInfo;
import com.selrador.health.util.Navigator;

import java.util.ArrayList;
import java.util.List;

public class NurseInfoAdapter extends RecyclerView.Adapter<NurseInfoAdapter.NurseViewHolder> {

    /**
     * Owned by the adapter; the caller's list itself is not kept, so later changes to it are not
     * seen until the next replaceItems.
     */
    private List<NurseInfo.NurseDetail> nurses = new ArrayList<>();

    public static class NurseViewHolder  extends RecyclerView.ViewHolder {

        private final AppCompatTextView titleView;
        private final AppCompatTextView contentView;

        public NurseViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.nurseTitleView);
            contentView = view.findViewById(R.id.nurseContentView);
        }

    }

    @Override
    public void onBindViewHolder(NurseViewHolder holder, int position) {
        holder.titleView.setText(nurses.get(position).getTitle());
        holder.contentView.setText(nurses.get(position).getContent());
        // The listener is set again on every bind, replacing the one left from the row's previous
        // item; every row opens the same lesson.
        holder.itemView.setOnClickListener(view -> Navigator.openLesson(holder.itemView.getContext(), 1, -1));
    }

    @Override
    public NurseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nurse_info, parent, false);
        return new NurseViewHolder(view);
    }

    public void replaceItems(List<NurseInfo.NurseDetail> nurses) {
        // Clearing before adding replaces the entries rather than appending; notifyDataSetChanged
        // then redraws every row.
        this.nurses.clear();
        this.nurses.addAll(nurses);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return nurses.size();
    }

}
