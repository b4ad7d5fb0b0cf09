/*
 * Builds the expert screen's two-page layout: a MagicIndicator tab strip above a ViewPager holding
 * the reaction home page and the wiki page. findView locates both views, then runs initIndicator
 * and initPager. initIndicator draws tab titles from the titles list, and initPager fills the
 * pager with fragments in the same order. The tab index therefore doubles as the pager position.
 * Taps reach the pager through onTabClick, and ViewPagerHelper.bind sends swipes back to the
 * indicator. The two directions stay in step without shared state beyond the two views.
 */
package com.selrador.health.view.expert;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.base.BaseView;
import com.selrador.health.view.expert.reaction.ExpertReactionHomeFragment;
import com.selrador.health.view.expertwiki.ExpertWikiFragment;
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

public class ExpertTabFragment extends BaseFragment implements BaseView {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> titles;


    /**
     * Rebuilds the titles list on each call. getCount and getTitleView read it lazily, so it must
     * be filled before the navigator asks for titles.
     */
    private void initIndicator() {
        magicIndicator = mContentView.findViewById(R.id.indicator);
        viewPager = mContentView.findViewById(R.id.viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Title order must match the fragment order in initPager: index 0 opens the reaction home
        // page and index 1 opens the wiki page.
        titles = new ArrayList<>(2);
        titles.add("专家说Reaction");
        titles.add("专家百科");
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count comes from titles, so adding a title without adding a fragment in
                // initPager would create a tab with no page behind it.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return new ColorLineIndicator(context, R.color.color_main_theme);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                // One title view is created per index. The navigator renders it in the normal or
                // selected color depending on which page is current.
                ScaleTransitionIndicator simplePagerTitleView = new ScaleTransitionIndicator(context);
                simplePagerTitleView.setText(titles.get(i));
                // getDimensionPixelOffset already returns pixels, so the size is given in
                // COMPLEX_UNIT_PX to avoid scaling it a second time.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.middle_title));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_font_hint));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_main_theme));
                // The captured index i ties each title to its own page, so tapping the second
                // title moves the pager to position 1.
                simplePagerTitleView.setOnClickListener(view -> {
                    onTabClick(i, view);
                });
                return simplePagerTitleView;
            }
        });
        // Adjust mode spreads the two titles evenly across the indicator width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator, so a swipe moves
        // the underline and recolors the titles just as a tap does.
        ViewPagerHelper.bind(magicIndicator, viewPager);


    }

    private void onTabClick(final int i, View view) {
        viewPager.setCurrentItem(i);
    }

    private void initPager() {
        // Fragment order here defines the pager positions that the tab indices point to.
        List<Fragment> data = new ArrayList<>(3);
        data.add(ExpertReactionHomeFragment.newInstance());
        data.add(ExpertWikiFragment.newInstance());

        CollectPagerAdapter pagerAdapter = new CollectPagerAdapter(getChildFragmentManager(), null, data);
        // An offscreen limit equal to the page count keeps every page's fragment alive once
        // created, so switching tabs does not rebuild the child pages.
        viewPager.setOffscreenPageLimit(data.size());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int i) {
                super.onPageSelected(i);
            }
        });

    }

    public static ExpertTabFragment newInstance() {
        return new ExpertTabFragment();
    }

    @Override
    protected BasePresenter createFragmentPresenter() {
        // A plain BasePresenter is enough because this screen loads no data of its own; the child
        // pages run their own requests.
        return new BasePresenter();
    }

    @Override
    protected void findView() {
        // initIndicator and initPager both use viewPager, so the views must be found before they
        // run.
        magicIndicator = mContentView.findViewById(R.id.indicator);
        viewPager = mContentView.findViewById(R.id.viewPager);

        initIndicator();
        initPager();


    }


    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_expert_tab;
    }

    /**
     * Left empty because the hosted child fragments fetch their own content.
     */
    @Override
    protected void lazyFetchData() {

    }
}
