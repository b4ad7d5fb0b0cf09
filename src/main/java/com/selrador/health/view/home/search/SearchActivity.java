/*
 * Runs the search screen: on open it asks the presenter for search history and recommendations,
 * showing history as tappable chips and recommendations as a list. Every way of starting a search
 * (keyboard search action, history chip, recommendation tap, or a key passed in the intent) goes
 * through search(), which fills the edit box and asks the presenter to search. A result reveals
 * the tab strip and pager, then hands the same data to all three pages. Clearing the text reloads
 * history and hides the results again. The presenter field is assigned in initPresenter and used
 * from initView, so initPresenter must have run first.
 */
package com.selrador.health.view.home.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nex3z.flowlayout.FlowLayout;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.model.bean.SearchInfo;
import com.selrador.health.model.bean.SearchResult;
import com.selrador.health.view.home.adapter.SearchRecommendAdapter;
import com.selrador.health.view.mine.collect.CollectPagerAdapter;
import com.selrador.health.view.widget.indicator.ColorLineIndicator;
import com.selrador.health.view.widget.indicator.ScaleTransitionIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SearchActivity extends BaseActivity<SearchViewContract, SearchPresenter> implements SearchViewContract, View.OnClickListener, SearchRecommendAdapter.OnChildClickListener {
    private AppCompatImageView backButton;
    private EditText searchEdit;
    private TextView cancelText;
    private FlowLayout historyLayout;
    private RecyclerView resultRecycler;
    private SearchRecommendAdapter recommendAdapter;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Titles in tab order; index i here must match page i built in initViewPager, since tapping
     * title i selects page i.
     */
    private List<String> tabTitles;
    private CollectPagerAdapter pagerAdapter;
    /**
     * Kept here as well as returned to the base class so that the text watcher, search() and
     * initView can call it directly.
     */
    private SearchPresenter presenter;
    /**
     * Taken from the "search_key" intent extra; null or empty means no search is started on open.
     */
    private String searchKey;

    private void initIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        // initViewPager later sets this again to the page count, which is the value that stays in
        // force.
        viewPager.setOffscreenPageLimit(4);

        final CommonNavigator commonNavigator = new CommonNavigator(mContext);
        tabTitles = new ArrayList<>(3);
        tabTitles.add("全部");
        tabTitles.add("育儿有方");
        tabTitles.add("短视频");
        CommonNavigatorAdapter mAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return new ColorLineIndicator(context, R.color.colorPrimary);
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                ScaleTransitionIndicator colorTransitionPagerTitleView = new ScaleTransitionIndicator(context);
                colorTransitionPagerTitleView.setText(tabTitles.get(index));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.font_14));
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.text_dark_gray));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.colorAccent));
                // Tapping a title moves the pager; pager swipes reach the indicator through the
                // bind call below.
                colorTransitionPagerTitleView.setOnClickListener(v -> selectTab(index, v));
                return colorTransitionPagerTitleView;
            }
        };
        commonNavigator.setAdapter(mAdapter);
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the line and title
        // colours follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void selectTab(int index, View v) {
        viewPager.setCurrentItem(index);
    }

    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(SearchAllFragment.newInstance());
        fragments.add(SearchTabFragment.newInstance(0));
        fragments.add(SearchTabFragment.newInstance(1));
        // After a restore the pager shows the pages the FragmentManager brought back under its
        // tags, so those take the place of the new ones.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            if (restored != null) fragments.set(i, restored);
        }
        // showResult casts getItem(0) to SearchAllFragment and getItem(1) and getItem(2) to
        // SearchTabFragment, so this order must stay as built above.
        pagerAdapter = new CollectPagerAdapter(getSupportFragmentManager(), null, fragments);
        // With the limit equal to the page count (3), every page stays alive, so showResult can
        // fill a page even while it is off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
            }
        });
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected SearchPresenter initPresenter() {
        presenter = new SearchPresenter(this);
        return presenter;
    }

    @Override
    protected void getExtraFromBundle(final Intent intent) {
        super.getExtraFromBundle(intent);
        // May be null when the extra is absent; initView checks it with TextUtils.isEmpty.
        searchKey = intent.getStringExtra("search_key");
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_top);
        searchEdit = findViewById(R.id.search_view);
        cancelText = findViewById(R.id.cancel_text);
        historyLayout = findViewById(R.id.flow_layout);
        resultRecycler = findViewById(R.id.recycler_view);
        resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new SearchRecommendAdapter();
        recommendAdapter.setChildClickListener(this);
        resultRecycler.setAdapter(recommendAdapter);

        // initIndicator assigns the viewPager field, so it must run before initViewPager, which
        // uses it.
        initIndicator();
        initViewPager();

        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Emptying the box returns to the history view: it reloads history and hides the
                // tabs and pages.
                if (TextUtils.isEmpty(s)) {
                    presenter.loadSearchLog();
                    magicIndicator.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                }
            }
        });
        backButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // Initial load of history and recommendations; an intent key then starts a search at once.
        presenter.loadSearchLog();
        if (!TextUtils.isEmpty(searchKey)) {
            search(searchKey);
        }
    }

    /**
     * Only the keyboard's search action starts a search; blank text just hides the keyboard.
     * Returning false leaves the event unconsumed, so the default editor handling still runs.
     */
    private boolean onSearchAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(searchEdit);
            String keyword = searchEdit.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                SearchInfo.Recommend.Childern recommend = new SearchInfo.Recommend.Childern();
                recommend.setName(keyword);
                search(recommend.getName());
            }
        }
        return false;
    }

    /**
     * The tag holds the SearchLog attached in showSearchLogs under R.id.title_text; only its name
     * is searched.
     */
    private void onLogClick(final TextView v, final View it) {
        SearchInfo.SearchLog searchLog = (SearchInfo.SearchLog) v.getTag(R.id.title_text);
        SearchInfo.Recommend.Childern childern = new SearchInfo.Recommend.Childern();
        childern.setId(searchLog.getId());
        childern.setName(searchLog.getName());
        search(childern.getName());
    }

    /**
     * setText fires the text watcher, but with a non-empty keyword it does nothing there; for
     * example, searching "abc" keeps the current views and just sends the request.
     */
    private void search(String keyword) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(searchEdit);
        searchEdit.setText(keyword);
        presenter.searchVideos(keyword);
    }

    /**
     * Clears the chips first so repeated loads do not add duplicates. Margins and padding here are
     * raw pixels; maxEms with single line keeps a long entry on one line about ten ems wide.
     */
    private void showSearchLogs(List<SearchInfo.SearchLog> logs) {
        historyLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(40, 10, 10, 10);
        for (int i = 0; i < logs.size(); i++) {
            SearchInfo.SearchLog searchLog = logs.get(i);
            TextView textView = new TextView(this);
            textView.setPadding(28, 10, 28, 10);
            textView.setText(searchLog.getName());
            textView.setMaxEms(10);
            textView.setSingleLine();
            textView.setBackgroundResource(R.drawable.search_log_bg);
            textView.setLayoutParams(params);
            // Read back in onLogClick to find which entry was tapped.
            textView.setTag(R.id.title_text, searchLog);
            textView.setOnClickListener(it -> onLogClick(textView, it));
            historyLayout.addView(textView, params);
        }
    }

    @Override
    public void showResult(SearchResult result) {
        // The pager becomes visible at once, but the pages get the data only after 500 ms; each
        // page takes its own part of the same result.
        magicIndicator.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((SearchAllFragment) pagerAdapter.getItem(0)).showSearchResult(result);
                ((SearchTabFragment) pagerAdapter.getItem(1)).showResult(result);
                ((SearchTabFragment) pagerAdapter.getItem(2)).showResult(result);
            }
        }, 500);
    }

    /**
     * Nothing is shown when the presenter reports no search info.
     */
    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {
        // On a request failure the presenter has already toasted the server message before this
        // generic toast.
        showToast("失败");
    }

    @Override
    public void showSearchInfo(SearchInfo info) {
        // A null info is ignored; each part is replaced only when present, so a missing part
        // leaves what was shown before.
        if (info == null) {
            return;
        }
        if (info.getSearch_log() != null) {
            showSearchLogs(info.getSearch_log());
        }
        if (info.getRecommend() != null) {
            recommendAdapter.setList(info.getRecommend());
        }
    }

    @Override
    public void onClick(final View v) {
        // Back and cancel both close the screen.
        if (v == backButton) {
            finish();
        } else if (v == cancelText) {
            finish();
        }
    }

    @Override
    public void onChildClick(SearchInfo.Recommend.Childern body) {
        search(body.getName());
    }
}
