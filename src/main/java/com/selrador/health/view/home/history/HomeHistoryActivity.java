/*
 * Shows the user's viewing history as a list with date headers. initView builds the list and asks
 * the presenter for page 1; the presenter answers through showRecords or showEmpty. showRecords
 * splits the records into a today group and an earlier group by inserting header rows before
 * handing the list to the adapter. Tapping a record row opens a video player or a reaction detail
 * screen, depending on the record's type.
 */
package com.selrador.health.view.home.history;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.model.bean.ExpertReactionVideo;
import com.selrador.health.model.bean.HistoryRecord;
import com.selrador.health.model.bean.Video;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.home.adapter.HistoryRecordAdapter;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class HomeHistoryActivity extends BaseActivity<HomeHistoryView, HomeHistoryPresenter> implements HomeHistoryView {

    /**
     * Assigned in initPresenter; loadHistory reads it, so it has to be set before initView runs.
     */
    private HomeHistoryPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HistoryRecordAdapter adapter;
    /**
     * Decides between replacing the list on page 1 and appending on later pages, in both
     * showRecords and showEmpty.
     */
    private int page = 1;

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_home_history;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_history_back).setOnClickListener(this::onBackClicked);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv_history_list);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new HistoryRecordAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClicked);

        loadHistory();
    }

    private void loadHistory() {
        presenter.requestPage(1);
    }

    @Override
    protected HomeHistoryPresenter initPresenter() {
        presenter = new HomeHistoryPresenter(this);
        return presenter;
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void showRecords(List<HistoryRecord> list) {
        if (list != null && list.size() > 0) {
            int indexNow = -1, indexEarlier = -1;
            for (int i = 0; i < list.size(); i++) {
                String updateTime = list.get(i).getUpdated_at();
                if (!TextUtils.isEmpty(updateTime)) {
                    // Only the part before the first space is parsed as yyyy-MM-dd, so updated_at
                    // has to hold a date, then a space, then the rest, such as a time.
                    LocalDate parsed = LocalDate.parse(updateTime.substring(0, updateTime.indexOf(" ")), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                    LocalDate now = LocalDate.now();
                    // Any record dated today sets indexNow to 0, since the today header goes at
                    // the top; the first record dated before today fixes indexEarlier and ends the
                    // scan. Records dated after today count as neither.
                    if (now.isEqual(parsed)) {
                        indexNow = 0;
                    } else if (now.isAfter(parsed)) {
                        indexEarlier = i;
                        break;
                    }
                }
            }
            Log.e("MyLog", " indexNow >>> " + indexNow + " indexEarlier >>> " + indexEarlier);

            // Example: records dated today, today, yesterday give indexNow 0 and indexEarlier 2,
            // and the list becomes today header, two records, earlier header, yesterday's record.
            if (indexNow != -1) {
                HistoryRecord record = new HistoryRecord();
                record.setViewTypeTag(1);
                record.setTimeText("今天");
                list.add(indexNow, record);
            }
            if (indexEarlier != -1) {
                HistoryRecord record = new HistoryRecord();
                record.setViewTypeTag(1);
                record.setTimeText("更早");
                // the "today" header inserted at the top shifts the later records by one
                list.add(indexNow != -1 ? indexEarlier + 1 : indexEarlier, record);
            }

            if (page == 1) {
                adapter.setList(list);
            } else {
                adapter.addData(list);
            }
        } else {
            if (page == 1) {
                // With no records on the first page the list shows the empty layout instead.
                adapter.setEmptyView(R.layout.view_empty_orders);
            }
        }
    }

    @Override
    public void showEmpty() {
        if (page == 1) {
            adapter.setEmptyView(R.layout.view_empty_orders);
        }
    }

    private void onItemClicked(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        HistoryRecord record = adapter.getItem(position);
        // Header rows carry tag 1 and are skipped, so only record rows react to taps.
        if (record.getViewTypeTag() != 0) return;

        Video video = new Video();
        video.setId(record.getId());
        video.setUrl(record.getUrl());

        // Type 1 opens the player with a one-video list holding just the id and url; type 3 opens
        // the reaction detail by id alone; other types do nothing.
        if (record.getType() == 1) {
            ArrayList<Video> list = new ArrayList<>();
            list.add(video);
            Navigator.openCenterVideoPlay(this, list, false);
        } else if (record.getType() == 3) {
            ExpertReactionVideo expertVideo = new ExpertReactionVideo();
            expertVideo.setId(video.getId());
            Navigator.openReactionDetail(this, expertVideo);
        }
    }

}
