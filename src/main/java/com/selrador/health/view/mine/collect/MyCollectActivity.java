/*
 * Hosts the saved-items screen: three tabs, each a CollectListFragment for collect types 1, 2 and
 * 3, in a ViewPager tied to a MagicIndicator tab bar. setupIndicator must run before
 * setupViewPager, because it looks up viewPager, which the title click handler and the pager setup
 * both use. The activity makes no requests of its own, so it uses a bare BasePresenter.
 */
package com.selrador.health.view.mine.collect;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.base.BaseView;
import com.selrador.health.view.widget.indicator.ColorLineIndicator;
import com.selrador.health.view.widget.indicator.ScaleTransitionIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MyCollectActivity extends BaseActivity<BaseView, BasePresenter<BaseView>> {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> titles;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_icon).setOnClickListener(this::onBackClick);
        setupIndicator();
        setupViewPager();
    }

    private void setupIndicator() {
        magicIndicator = findViewById(R.id.category_indicator);
        viewPager = findViewById(R.id.category_viewpager);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // The title order must match the fragment order in setupViewPager, since each title's
        // index is also its page index.
        titles = new ArrayList<>(3);
        titles.add("育儿方法");
        titles.add("专家百科");
        titles.add("专家reaction");
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            // A title tap selects the page at the same index, and the binding below then moves the
            // indicator to match.
            private void onIndicatorClick(int i, View v) {
                viewPager.setCurrentItem(i);
            }

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                return new ColorLineIndicator(context, R.color.co_tab);
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionIndicator commonPagerTitleView = new ScaleTransitionIndicator(context);
                commonPagerTitleView.setText(titles.get(index));
                commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_small));
                commonPagerTitleView.setNormalColor(getResources().getColor(R.color.text_4));
                commonPagerTitleView.setSelectedColor(getResources().getColor(R.color.colorPrimary));
                commonPagerTitleView.setOnClickListener(v -> onIndicatorClick(index, v));
                return commonPagerTitleView;
            }
        });
        // Adjust mode spreads the titles across the full width of the bar.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the line follows
        // swipes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(CollectListFragment.newInstance(1));
        fragments.add(CollectListFragment.newInstance(2));
        fragments.add(CollectListFragment.newInstance(3));

        // Titles are null because the indicator above supplies its own labels.
        CollectPagerAdapter adapter = new CollectPagerAdapter(getSupportFragmentManager(), null, fragments);
        // A limit equal to the page count keeps all three fragments alive while swiping, so none
        // is destroyed and then reloaded on a later visit.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
            }
        });
    }
}
