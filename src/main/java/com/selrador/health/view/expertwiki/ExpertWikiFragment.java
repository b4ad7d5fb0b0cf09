/*
 * Shows a screen of expert videos that can be narrowed by two filters: a horizontal row of
 * body-system tabs and a five-column grid of month filters, both above a two-column video grid.
 * findView builds the three lists, then lazyFetchData asks ExpertWikiPresenter for the tabs, the
 * filters and an unfiltered first page of videos, and the presenter answers through the
 * ExpertWikiView callbacks. Each tap moves the bold style to the tapped cell, updates systemId or
 * filterValue, and reloads videos with both current values, so the two filters combine. Tapping a
 * video opens the player with that video's id and url.
 */
package com.selrador.health.view.expertwiki;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.util.Navigator;
import com.selrador.health.model.bean.ExpertWikiVideo;
import com.selrador.health.model.bean.FiveSystem;
import com.selrador.health.model.bean.MonthFilter;
import com.selrador.health.model.bean.Video;
import com.selrador.health.view.expertwiki.adapter.ExpertWikiVideoAdapter;
import com.selrador.health.view.expertwiki.adapter.FiveSystemAdapter;
import com.selrador.health.view.expertwiki.adapter.MonthFilterAdapter;

import java.util.List;
import java.util.Objects;

public class ExpertWikiFragment extends BaseFragment<ExpertWikiView, ExpertWikiPresenter>
        implements ExpertWikiView {

    private RecyclerView systemRecycler;
    private FiveSystemAdapter systemAdapter;
    private RecyclerView filterRecycler;
    private MonthFilterAdapter filterAdapter;
    private RecyclerView videoRecycler;
    private ExpertWikiVideoAdapter videoAdapter;

    private ExpertWikiPresenter presenter;

    /**
     * These are the cells currently drawn bold. A tap on the same view is ignored, and the
     * previous cell is set back to normal style before the new one is bolded.
     */
    private TextView systemSelected;
    private TextView filterSelected;

    /**
     * Paging stays at the first page of 20 in the shown code, and every load passes these values
     * unchanged.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * These filter values are sent to the presenter; an empty string means no filter on that axis.
     */
    private String systemId = "";
    private String filterValue = "";

    public static ExpertWikiFragment newInstance() {
        return new ExpertWikiFragment();
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_expert_wiki;
    }

    private void initSystemList() {
        systemRecycler = mContentView.findViewById(R.id.system_recycler_view);
        systemRecycler.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        systemAdapter = new FiveSystemAdapter();
        systemRecycler.setAdapter(systemAdapter);
        systemAdapter.setOnItemClickListener((adapter, view, position) -> onSystemClicked(adapter, view, position));
    }

    private void initFilterList() {
        filterRecycler = mContentView.findViewById(R.id.filter_recycler_view);
        // Five columns match the blank cells the presenter inserts, so the month filters wrap into
        // aligned rows.
        filterRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        filterAdapter = new MonthFilterAdapter();
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener((adapter, view, position) -> onFilterClicked(adapter, view, position));
    }

    private void initVideoList() {
        videoRecycler = mContentView.findViewById(R.id.video_recycler_view);
        videoRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        videoAdapter = new ExpertWikiVideoAdapter();
        videoRecycler.setAdapter(videoAdapter);

        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only id and url are copied into the Video handed to the player, so other fields
                // of the item are not passed on.
                ExpertWikiVideo wikiVideo = videoAdapter.getItem(position);
                Video video = new Video();
                video.setId(wikiVideo.getId());
                video.setUrl(wikiVideo.getUrl());
                Navigator.openVideoPlay(getActivity(), video);
            }
        });
    }

    private void selectFirstSystem() {
        // This runs from a post after the new data is set, so the first cell should be laid out.
        // If findViewByPosition still yields null, nothing is highlighted and systemSelected stays
        // null.
        systemSelected = (TextView) Objects.requireNonNull(systemRecycler.getLayoutManager()).findViewByPosition(0);
        if (systemSelected != null) {
            highlightTab(systemSelected);
        }
    }

    private void selectFirstFilter() {
        filterSelected = (TextView) Objects.requireNonNull(filterRecycler.getLayoutManager()).findViewByPosition(0);
        if (filterSelected != null) {
            highlightTab(filterSelected);
        }
    }

    private void onSystemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (systemSelected == view) return;
        if (systemSelected != null) unhighlightTab(systemSelected);
        highlightTab((TextView) view);
        systemSelected = (TextView) view;
        FiveSystem system = systemAdapter.getItem(position);
        // An id of 0 clears the system filter, and any other id is sent as its decimal text, for
        // example id 3 becomes "3". The reload keeps the current filterValue.
        if (system.getId() == 0)
            systemId = "";
        else
            systemId = "" + system.getId();
        presenter.loadVideos(pageIndex, pageSize, systemId, filterValue);
    }

    private void onFilterClicked(BaseQuickAdapter adapter, View view, int position) {
        if (filterSelected == view) return;
        // Blank spacer cells only lay out the grid and are not filters.
        if (TextUtils.isEmpty(filterAdapter.getItem(position).getName())) return;
        if (filterSelected != null) unhighlightTab(filterSelected);
        highlightTab((TextView) view);
        filterSelected = (TextView) view;
        MonthFilter filter = filterAdapter.getItem(position);
        // This uses the same mapping as the system tabs: value 0 becomes an empty string and value
        // 7 becomes "7".
        if (filter.getValue() == 0)
            filterValue = "";
        else
            filterValue = "" + filter.getValue();
        presenter.loadVideos(pageIndex, pageSize, systemId, filterValue);
    }

    private void highlightTab(TextView tab) {
        // getDimension returns pixels, so the size is applied in px units. The selected cell uses
        // the px_45 dimension and bold, while unhighlightTab restores px_44 and the normal
        // typeface.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_45));
        tab.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void unhighlightTab(TextView tab) {
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_44));
        tab.setTypeface(Typeface.DEFAULT);
    }

    @Override
    protected ExpertWikiPresenter createFragmentPresenter() {
        // The presenter is kept in a field as well as returned, because the click handlers and
        // lazyFetchData call it through this reference.
        presenter = new ExpertWikiPresenter(this);
        return presenter;
    }

    @Override
    protected void findView() {
        // The recyclers and adapters must exist before any presenter callback arrives, since the
        // show methods write straight into them.
        initSystemList();
        initFilterList();
        initVideoList();
    }

    @Override
    protected void lazyFetchData() {
        // These are three independent requests. The first video page uses empty systemId and
        // filterValue, so it is unfiltered.
        presenter.loadFiveSystems();
        presenter.loadMonthFilters();
        presenter.loadVideos(pageIndex, pageSize, systemId, filterValue);
    }

    @Override
    public void showFiveSystems(List<FiveSystem> classifyBeans) {
        systemAdapter.setNewInstance(classifyBeans);
        systemRecycler.post(() -> selectFirstSystem());
    }

    @Override
    public void showMonthFilters(List<MonthFilter> monthBeans) {
        filterAdapter.setNewInstance(monthBeans);
        filterRecycler.post(() -> selectFirstFilter());
    }

    @Override
    public void showVideos(List<ExpertWikiVideo> videoBeans) {
        // A null or empty page clears the grid and shows the empty layout, the same as showEmpty.
        if (videoBeans != null && videoBeans.size() > 0) {
            videoAdapter.setNewInstance(videoBeans);
        } else {
            videoAdapter.setNewInstance(null);
            videoAdapter.setEmptyView(R.layout.layout_empty_view);
        }
    }

    @Override
    public void showEmpty() {
        videoAdapter.setNewInstance(null);
        videoAdapter.setEmptyView(R.layout.layout_empty_view);
    }
}
