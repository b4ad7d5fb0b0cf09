/*
 * One results page listing either long videos in a vertical list (type 0) or short videos in a
 * two-column grid (type 1). The type comes from the "collect_type" argument read in onCreate, and
 * setupList builds the matching adapter when the view is found. showResult then fills only that
 * adapter from the result.
 */
package com.selrador.health.view.home.search;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.base.BaseView;
import com.selrador.health.util.Navigator;
import com.selrador.health.model.bean.SearchResult;
import com.selrador.health.model.bean.Video;
import com.selrador.health.view.home.search.result.VideoAdapter;
import com.selrador.health.view.home.search.result.GridVideoAdapter;

import java.util.ArrayList;

public class SearchTabFragment extends BaseFragment<BaseView, BasePresenter<BaseView>> {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VideoAdapter videoAdapter;
    private GridVideoAdapter shortVideoAdapter;

    /**
     * Stays 0 when there are no arguments; a value other than 0 or 1 builds no adapter and
     * showResult does nothing.
     */
    private int collectType = 0;

    private void setupList() {
        if (collectType == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            videoAdapter = new VideoAdapter();
            recyclerView.setAdapter(videoAdapter);
            videoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(final BaseQuickAdapter<?, ?> adapter, final View view, final int position) {
                    Video video = videoAdapter.getItem(position);
                    ArrayList<Video> list = new ArrayList<>();
                    list.add(video);
                    Navigator.openCenterVideoPlay(requireActivity(), list, false);
                }
            });
        } else if (collectType == 1) {
            // Two columns, each short video filling one cell.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            shortVideoAdapter = new GridVideoAdapter();
            recyclerView.setAdapter(shortVideoAdapter);
            shortVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(final BaseQuickAdapter<?, ?> adapter, final View view, final int position) {
                    Video video = shortVideoAdapter.getItem(position);
                    Navigator.openVideoPlay(requireActivity(), video);
                }
            });
        }
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_search_tab;
    }

    @Override
    protected BasePresenter createFragmentPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected void findView() {
        refreshLayout = mContentView.findViewById(R.id.refresh_layout);
        recyclerView = mContentView.findViewById(R.id.rv_search);

        setupList();
    }

    /**
     * The type is kept in the arguments so it is restored when the framework recreates the
     * fragment.
     */
    public static SearchTabFragment newInstance(int collectType) {
        SearchTabFragment fragment = new SearchTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("collect_type", collectType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            collectType = bundle.getInt("collect_type");
        }
    }

    @Override
    protected void lazyFetchData() {

    }

    /**
     * Clears the list first; an empty or missing list then shows the empty layout, for example a
     * result with no short videos on the type 1 page.
     */
    public void showResult(SearchResult result) {
        if (collectType == 0) {
            videoAdapter.setList(null);
            if (result.getVideos() != null && result.getVideos().size() > 0) {
                videoAdapter.setList(result.getVideos());
            } else {
                videoAdapter.setEmptyView(R.layout.empty_layout);
            }
        } else if (collectType == 1) {
            shortVideoAdapter.setList(null);
            if (result.getShort_videos() != null && result.getShort_videos().size() > 0) {
                shortVideoAdapter.setList(result.getShort_videos());
            } else {
                shortVideoAdapter.setEmptyView(R.layout.empty_layout);
            }
        }
    }
}
