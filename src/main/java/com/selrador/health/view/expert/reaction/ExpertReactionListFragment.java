/*
 * Shows one grid of reaction videos filtered by a category derived from the page type in its
 * arguments. newInstance stores the type; findView resolves it into category before building a
 * three-column grid and its adapter. lazyFetchData requests page 1 of 20 items for that category,
 * and the presenter answers through showReactionList, which replaces the adapter's data. Tapping
 * an item opens its detail screen.
 */
package com.selrador.health.view.expert.reaction;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.model.bean.Banner;
import com.selrador.health.model.bean.ExpertReactionVideo;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.expert.reaction.adapter.ExpertReactionVideoAdapter;

import java.util.List;

public class ExpertReactionListFragment extends BaseFragment<ExpertReactionView, ExpertReactionPresenter> implements ExpertReactionView, OnItemClickListener {


    private ExpertReactionPresenter presenter;
    /**
     * Nothing in this class changes page, so each load requests the first page.
     */
    private int page = 1;
    private int pageSize = 20;
    private String category = "";

    private RecyclerView recyclerView;


    private ExpertReactionVideoAdapter adapter;

    /**
     * The page type travels in the arguments Bundle so resolveCategory can read it back once the
     * fragment's views are built.
     */
    public static ExpertReactionListFragment newInstance(int pageType) {
        ExpertReactionListFragment expertReactionListFragment = new ExpertReactionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("expert_reaction_page_type", pageType);
        expertReactionListFragment.setArguments(bundle);
        return expertReactionListFragment;
    }

    /**
     * Maps the type to a category string: 0 gives "", 1 gives "1" and 2 gives "2". A missing
     * bundle or any other type leaves category at its initial "".
     */
    private void resolveCategory() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int pageType = bundle.getInt("expert_reaction_page_type");
            switch (pageType) {
                case 0:
                    category = "";
                    break;
                case 1:
                    category = "1";
                    break;
                case 2:
                    category = "2";
                    break;
            }
        }
    }

    @Override
    protected ExpertReactionPresenter createFragmentPresenter() {
        return presenter = new ExpertReactionPresenter(this);
    }

    @Override
    public void showReactionList(List<ExpertReactionVideo> videos) {
        // Replaces the whole list rather than appending, matching the single-page load.
        adapter.setNewInstance(videos);
    }

    @Override
    public void showReactionError(int page, String msg) {

    }

    @Override
    public void showBanner(Banner banner) {

    }

    @Override
    protected void findView() {
        // Runs first so category is set before lazyFetchData sends the request.
        resolveCategory();
        recyclerView = mContentView.findViewById(R.id.recycler_view);
        // Three columns per row; for example, seven videos fill two full rows plus one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new ExpertReactionVideoAdapter();
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void lazyFetchData() {
        presenter.loadReactions(page, pageSize, category);
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_expert_reaction_list;
    }

    @Override
    public void onItemClick(final BaseQuickAdapter<?, ?> adapter, final View view, final int position) {
        // Reads from the typed field rather than the wildcard parameter so the item comes back as
        // an ExpertReactionVideo. A null result skips navigation.
        ExpertReactionVideo item = this.adapter.getItem(position);
        if (item != null) {
            Navigator.openReactionDetail(getActivity(), item);
        }
    }
}
