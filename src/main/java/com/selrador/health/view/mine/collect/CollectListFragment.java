/*
 * Shows one list of the user's saved items for a collect type taken from the fragment arguments.
 * onCreate reads the type and registers on EventBus. findView then chooses a layout manager and
 * adapter for that type and asks CollectPresenter for the first page. The presenter answers
 * through showCollects or showEmptyState, and each type opens a tapped item on a different screen.
 * A CollectChangeEvent reloads the first page.
 */
package com.selrador.health.view.mine.collect;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.model.bean.CollectList;
import com.selrador.health.model.bean.ExpertReactionVideo;
import com.selrador.health.model.bean.Video;
import com.selrador.health.model.bean.event.CollectChangeEvent;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.adapter.CollectDoctorAdapter;
import com.selrador.health.view.adapter.CollectImageAdapter;
import com.selrador.health.view.adapter.CollectPercentageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CollectListFragment extends BaseFragment<CollectView, CollectPresenter> implements CollectView {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Only the adapter for collectType is created, and the other two stay null; each method that
     * touches an adapter first branches on the type.
     */
    private CollectDoctorAdapter videoAdapter;
    private CollectImageAdapter gridAdapter;
    private CollectPercentageAdapter expertAdapter;

    private CollectPresenter presenter;

    /**
     * This field is only ever set to 1 in this class, so every load asks for the first page.
     */
    private int page = 1;
    // collect type
    private int collectType;

    @Override
    protected CollectPresenter createFragmentPresenter() {
        presenter = new CollectPresenter(this);
        return presenter;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_collect_list;
    }

    /**
     * Loading starts as soon as the view is found, not in lazyFetchData, which does nothing.
     */
    @Override
    protected void findView() {
        refreshLayout = mContentView.findViewById(R.id.refresh_layout);
        recyclerView = mContentView.findViewById(R.id.tab_detail);

        setupRecyclerView();
        // collectType is already set here, because onCreate runs before the fragment's view is
        // created.
        presenter.loadCollects(page, "" + collectType);
    }

    @Override
    protected void lazyFetchData() {

    }

    /**
     * Type 1 opens the center player with a one-item list whose video carries only the collect's
     * id.
     */
    private void onVideoItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        CollectList.Collect video = videoAdapter.getItem(position);
        Video videoItem = new Video();
        videoItem.setId(video.getId());

        ArrayList<Video> videos = new ArrayList<>();
        videos.add(videoItem);
        Navigator.openCenterVideoPlay(requireActivity(), videos, false);
    }

    /**
     * Type 2 opens the single video player with a video carrying only the collect's id.
     */
    private void onGridItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        CollectList.Collect collect = gridAdapter.getItem(position);
        Video videoItem = new Video();
        videoItem.setId(collect.getId());
        Navigator.openSingleVideoPlay(requireActivity(), videoItem);
    }

    /**
     * Type 3 opens reaction detail using the collect's album id, not its own id.
     */
    private void onExpertItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        CollectList.Collect collect = expertAdapter.getItem(position);
        ExpertReactionVideo expertReactionVideo = new ExpertReactionVideo();
        expertReactionVideo.setId(collect.getAlbum_id());
        Navigator.openReactionDetail(requireActivity(), expertReactionVideo);
    }

    /**
     * The "collect_type" key must match the one onCreate reads. Without arguments the type stays
     * 0, so no adapter is set up and results are not shown.
     */
    public static CollectListFragment newInstance(int collect_type) {
        CollectListFragment fragment = new CollectListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("collect_type", collect_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Type 1 gets a vertical list, type 2 a two-column grid and type 3 a vertical list, each with
     * its own click handler. Any other type leaves the RecyclerView without an adapter.
     */
    private void setupRecyclerView() {
        if (collectType == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            videoAdapter = new CollectDoctorAdapter();
            recyclerView.setAdapter(videoAdapter);
            videoAdapter.setOnItemClickListener(this::onVideoItemClick);
        } else if (collectType == 2) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            gridAdapter = new CollectImageAdapter();
            recyclerView.setAdapter(gridAdapter);
            gridAdapter.setOnItemClickListener(this::onGridItemClick);
        } else if (collectType == 3) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            expertAdapter = new CollectPercentageAdapter();
            recyclerView.setAdapter(expertAdapter);
            expertAdapter.setOnItemClickListener(this::onExpertItemClick);
        }
    }

    /**
     * The empty layout is set on the adapter, which displays it while it holds no items.
     */
    @Override
    public void showEmptyState() {
        if (collectType == 1) {
            videoAdapter.setEmptyView(R.layout.layout_empty_view);
        } else if (collectType == 2) {
            gridAdapter.setEmptyView(R.layout.layout_empty_view);
        } else if (collectType == 3) {
            expertAdapter.setEmptyView(R.layout.layout_empty_view);
        }
    }

    @Override
    public void showCollects(List<CollectList.Collect> data) {
        if (collectType == 1) {
            videoAdapter.setNewInstance(data);
        } else if (collectType == 2) {
            gridAdapter.setNewInstance(data);
        } else if (collectType == 3) {
            expertAdapter.setNewInstance(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            collectType = args.getInt("collect_type");
        }
        // Registered in onCreate and unregistered in onDestroy, so reload events keep arriving for
        // as long as the fragment exists, even while its page is off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onDataChange(CollectChangeEvent event) {
        page = 1;
        presenter.loadCollects(1, "" + collectType);
    }
}
