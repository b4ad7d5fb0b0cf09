/*
 * Shows one lesson label as two pages, a lesson list and a doctor list, switched by a
 * MagicIndicator title bar bound to a ViewPager. The label arrives as a Parcelable through
 * newInstance. Both child fragments get its five_id, and its id as five_type. findView runs
 * readArguments, setupIndicator and setupPager in that order: setupIndicator also finds the
 * ViewPager that setupPager fills, and setupPager needs the label. It has no presenter logic of
 * its own, so a plain BasePresenter is supplied.
 */
package com.selrador.health.view.lesson;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.LessonLabel;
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

public class LessonTabsFragment extends BaseFragment<BaseView, BasePresenter<BaseView>> implements BaseView {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> tabTitles;
    /**
     * Set only from arguments, so the fragment must be created through newInstance; setupPager
     * reads it without a null check.
     */
    private LessonLabel label;

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            label = bundle.getParcelable("lesson_tab");
        }
    }

    @Override
    protected BasePresenter<BaseView> createFragmentPresenter() {
        return new BasePresenter<>();
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_tabs_lesson;
    }

    public static LessonTabsFragment newInstance(LessonLabel tab) {
        LessonTabsFragment fragment = new LessonTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("lesson_tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void findView() {
        readArguments();
        setupIndicator();
        setupPager();
    }

    private void setupIndicator() {
        magicIndicator = mContentView.findViewById(R.id.magic_indicator);
        viewPager = mContentView.findViewById(R.id.view_pager);
        final CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // These two titles fix the tab count at two, matching the two fragments that setupPager
        // adds in the same order.
        tabTitles = new ArrayList<>(2);
        tabTitles.add("\u5217\u8868");
        tabTitles.add("\u4e13\u5bb6\u8be6\u60c5");
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return new ColorLineIndicator(context,
                        R.color.colorPrimary);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionIndicator indicator = new ScaleTransitionIndicator(context);
                indicator.setText(tabTitles.get(index));
                // getDimensionPixelOffset returns pixels, so the size is set in COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                indicator.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelOffset(R.dimen.text_size_18));
                indicator.setNormalColor(getResources().getColor(R.color.text_normal));
                indicator.setSelectedColor(getResources().getColor(R.color.colorPrimary));
                // index is final, so each title's click selects its own page.
                indicator.setOnClickListener(v -> selectTab(index, v));
                return indicator;
            }
        });
        // Adjust mode spreads the titles evenly across the indicator width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);

        // Forwards page scroll and selection events to the indicator, so its line and titles
        // follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void selectTab(int index, View v) {
        viewPager.setCurrentItem(index);
    }

    private void setupPager() {
        List<Fragment> fragments = new ArrayList<>(2);
        // five_type receives the label's own id, not a separate type field.
        fragments.add(LessonListFragment.newInstance(label.getFive_id(), label.getId()));
        fragments.add(LessonDoctorListFragment.newInstance(label.getFive_id(), label.getId()));
        CollectPagerAdapter adapter = new CollectPagerAdapter(getChildFragmentManager(), null, fragments);
        // A limit equal to the page count keeps both child fragments alive while the tabs switch.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    @Override
    protected void lazyFetchData() {

    }
}
