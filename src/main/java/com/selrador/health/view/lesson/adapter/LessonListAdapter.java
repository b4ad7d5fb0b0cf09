/*
 * Renders each LessonList as a titled section whose videos sit in a nested vertical list with its
 * own LessonVideoAdapter. One expanded flag, shared by every section, decides whether all nested
 * lists show, and toggleExpanded flips it and rebinds every row. Only the first row shows the
 * expand-all control and hides the toolbar, and the last row hides its divider. Tapping a video
 * that has a URL opens the player with a one-item list tagged with the values given to
 * setFiveInfo.
 */
package com.selrador.health.view.lesson.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrador.health.R;
import com.selrador.health.model.bean.LessonList;
import com.selrador.health.model.bean.LessonVideo;
import com.selrador.health.model.bean.Video;
import com.selrador.health.util.Navigator;

import java.util.ArrayList;

public class LessonListAdapter extends BaseQuickAdapter<LessonList, BaseViewHolder> {

    /**
     * The flag is kept for the whole adapter rather than per item, so sections collapse and expand
     * together. It starts true.
     */
    private boolean expanded = true;
    /**
     * This and fiveType are read when a video is tapped, not when rows bind, so setFiveInfo may be
     * called before or after the data is set. Both stay 0 until it is called.
     */
    private int fiveId;
    private int fiveType;

    public LessonListAdapter() {
        super(R.layout.item_lesson_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, LessonList item) {
        // Uses the adapter position at bind time. The toolbar view is hidden for the first row
        // only.
        if (holder.getAdapterPosition()==0){
            holder.setVisible(R.id.toolbar, false);
        }else {
            holder.setVisible(R.id.toolbar, true);
        }
        holder.setText(R.id.tv_title, item.getName());

        // A new layout manager and inner adapter are made on every bind, so a recycled row does
        // not keep the previous section's videos or listener.
        RecyclerView recyclerView = holder.findView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        LessonVideoAdapter lessonVideoAdapter = new LessonVideoAdapter();
        lessonVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The item comes from the inner adapter passed in, so the position indexes this
                // section's video list.
                LessonVideo lessonVideo = (LessonVideo) adapter.getItem(position);
                // A null or empty URL makes the tap do nothing.
                if (!TextUtils.isEmpty(lessonVideo.getUrl())) {
                    Video video= new Video();
                    video.setId(lessonVideo.getId());
                    video.setUrl(lessonVideo.getUrl());
                    video.setFive_id(fiveId);
                    // The type travels as text, e.g. fiveType 3 becomes "3".
                    video.setFive_type(""+fiveType);
                    ArrayList<Video> list= new ArrayList<>();
                    list.add(video);
                    // getContext() is cast to Activity, so the RecyclerView this adapter is
                    // attached to must have an Activity context.
                    Navigator.openCenterVideoPlay((Activity) getContext(), list, false);
                }
            }
        });
        recyclerView.setAdapter(lessonVideoAdapter);
        // A null or empty video list leaves the new inner adapter empty.
        if (item.getVideoList()!=null && item.getVideoList().size()>0){
            lessonVideoAdapter.setNewInstance(item.getVideoList());
        }

        // Only the first row carries the expand-all text and arrow, but the flag they control
        // applies to every row.
        if (holder.getAdapterPosition()==0){
            holder.setVisible(R.id.tv_expand_all, true);
            holder.setVisible(R.id.iv_expandable, true);
        }else {
            holder.setVisible(R.id.tv_expand_all, false);
            holder.setVisible(R.id.iv_expandable, false);
        }

        // When expanded, the list shows with the collapse-all label and an up arrow. When
        // collapsed, GONE makes the list take no space, and the row shows the expand-all label and
        // a down arrow.
        if (expanded){
            recyclerView.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_expand_all, "全部收起");
            holder.setImageResource(R.id.iv_expandable, R.drawable.ic_arrow_up_32);
        }else {
            recyclerView.setVisibility(View.GONE);
            holder.setText(R.id.tv_expand_all, "全部展开");
            holder.setImageResource(R.id.iv_expandable, R.drawable.ic_arrow_down_32);
        }

        // The divider shows under every row except the last. With 3 items, position 2 hides it.
        holder.setVisible(R.id.view_divider2, holder.getAdapterPosition()!=getItemCount()-1);
    }

    public void toggleExpanded(){
        if (expanded){
            expanded=false;
        }else {
            expanded=true;
        }
        // A full refresh is needed because every row reads the shared flag.
        notifyDataSetChanged();
    }

    public void setFiveInfo(int fiveId, int fiveType){
        this.fiveId = fiveId;
        this.fiveType = fiveType;
    }
}
