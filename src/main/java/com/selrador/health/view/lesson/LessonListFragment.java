/*
 * Lists the lessons of one label in a vertical RecyclerView, with a control that expands or
 * collapses every group. The ids come from newInstance arguments. The list loads in lazyFetchData
 * and again after each RefreshLessonEvent, both through LessonPresenter.loadLessonList, which
 * answers through showLessonList. EventBus registration happens in findView and is undone in
 * onDestroy. Of the LessonView callbacks only showLessonList fills the list; banner calls go to
 * LessonViewHelper.
 */
package com.selrador.health.view.lesson;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.model.bean.LessonInfo;
import com.selrador.health.model.bean.LessonList;
import com.selrador.health.model.bean.event.RefreshLessonEvent;
import com.selrador.health.view.lesson.adapter.LessonListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LessonListFragment extends BaseFragment<LessonView, LessonPresenter> implements LessonView {

    private LessonPresenter presenter;
    private RecyclerView recyclerView;
    private LessonListAdapter adapter;

    private int fiveId;
    private int fiveType;

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fiveId = bundle.getInt("five_id");
            fiveType = bundle.getInt("five_type");
        }
    }

    @Override
    protected LessonPresenter createFragmentPresenter() {
        presenter = new LessonPresenter(this);
        return presenter;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_lesson_list;
    }

    public static LessonListFragment newInstance(int fiveId, int fiveType) {
        LessonListFragment fragment = new LessonListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("five_id", fiveId);
        bundle.putInt("five_type", fiveType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void findView() {
        // EventBus throws if a subscriber that is already registered registers again, so the check
        // guards against findView running twice on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readArguments();
        recyclerView = mContentView.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LessonListAdapter();
        recyclerView.setAdapter(adapter);
        // Child clicks are only reported for these two ids, which onChildClick checks again.
        adapter.addChildClickViewIds(R.id.tv_expand_all, R.id.iv_expandable);
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            onChildClick(quickAdapter, view, position);
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {

            }
        });
    }

    @Override
    protected void lazyFetchData() {
        // Uses the ids that readArguments stored in findView.
        presenter.loadLessonList(fiveId, fiveType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in findView so the destroyed fragment receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void refreshLessonList(RefreshLessonEvent event) {
        // postDelayed runs the reload on the main thread 500 ms later, whichever thread posted the
        // event.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadLessonList(fiveId, fiveType);
            }
        }, 500);
    }

    /**
     * The expand-all text and arrow toggle every group. Clicks on any other child id are ignored.
     */
    private void onChildClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.tv_expand_all || id == R.id.iv_expandable) {
            adapter.toggleExpanded();
        }
    }

    @Override
    public void showLessonInfo(LessonInfo lessonInfo) {

    }

    @Override
    public void showLessonList(List<LessonList> lessonList) {
        // A null or empty list leaves the rows already shown in place.
        if (lessonList != null && lessonList.size() > 0) {
            adapter.setNewInstance(lessonList);
            // The adapter gets the same ids the list was loaded with.
            adapter.setFiveInfo(fiveId, fiveType);
        }
    }

    @Override
    public void showBanners(List banners) {
        LessonViewHelper.showBannerList(this, banners);
    }

    @Override
    public void hideVipBanner() {
        LessonViewHelper.hideVipBanner(this);
    }
}
