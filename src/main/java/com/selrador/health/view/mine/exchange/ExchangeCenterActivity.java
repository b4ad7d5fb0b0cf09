/*
 * Hosts a two-page screen with a MagicIndicator tab strip above a ViewPager that holds a
 * code-entry fragment and a record fragment. initView first wires the back button. It then calls
 * initIndicator, which looks up both views and binds the strip to the pager, and then
 * initViewPager, which installs the adapter. initIndicator must run first, because it assigns the
 * viewPager field that initViewPager dereferences. Tapping a title moves the pager, and the
 * ViewPagerHelper binding mirrors pager swipes back onto the strip.
 */
package com.selrador.health.view.mine.exchange;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.view.mine.collect.CollectPagerAdapter;
import com.selrador.health.view.widget.indicator.ColorLineIndicator;
import com.selrador.health.view.widget.indicator.ScaleTransitionIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ExchangeCenterActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager      viewPager;
    /**
     * Tab labels, where index i labels page i, so their order must match the fragment order in
     * initViewPager.
     */
    private List<String>   titles;

    private void initIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        titles = new ArrayList<>(2);
        titles.add("兑换码");
        titles.add("兑换记录");
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            // The tab count comes from titles, not from the fragment list, so the two lists must
            // stay the same length.
            @Override public int getCount() {
                return titles.size();
            }

            @Override public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                return new ColorLineIndicator(context, R.color.accent);
            }

            @Override public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context,
                    final int index) {
                ScaleTransitionIndicator indicatorTitleView = new ScaleTransitionIndicator(context);
                indicatorTitleView.setText(titles.get(index));
                // Text size is given in pixels, read from the dimension resource as a pixel
                // offset.
                indicatorTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelOffset(R.dimen.common_text_size));
                indicatorTitleView.setNormalColor(getResources().getColor(R.color.secondarily_text_color));
                indicatorTitleView.setSelectedColor(getResources().getColor(R.color.accent));

                // Each title captures its own index, and clicking it selects that page, which then
                // updates the indicator through the binding below.
                indicatorTitleView.setOnClickListener(v -> selectPage(index, v));
                return indicatorTitleView;
            }

            private void selectPage(int index, View v) {
                viewPager.setCurrentItem(index);
            }
        });
        // Adjust mode spreads the titles evenly across the strip's width instead of letting the
        // strip scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so a swipe
        // also moves the highlighted tab.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(ExchangeCodeFragment.newInstance());
        fragments.add(ExchangeRecordFragment.newInstance());

        CollectPagerAdapter fragmentAdapter =
                new CollectPagerAdapter(getSupportFragmentManager(), null, fragments);
        // A limit equal to the page count (2) keeps both fragments alive, so switching tabs does
        // not rebuild either page.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return new BasePresenter();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_exchange_center;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_tv).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        // Must run before initViewPager, which uses the viewPager field set here.
        initIndicator();

        initViewPager();
    }
}
