/*
 * Shows the reaction section: a banner at the top and a three-tab indicator over a ViewPager. The
 * pager holds three list pages, created with page types 0, 1 and 2. findView wires the banner
 * click and builds the tabs and pages. lazyFetchData then asks the presenter for banners, and the
 * presenter calls back showBanner to fill the image and title and to remember the banner's id. A
 * banner tap opens the reaction detail screen for that id. Each list page creates its own
 * presenter, so the list callbacks on this fragment do nothing.
 */
package com.selrador.health.view.expert.reaction;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.model.bean.Banner;
import com.selrador.health.model.bean.ExpertReactionVideo;
import com.selrador.health.util.Navigator;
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

public class ExpertReactionHomeFragment extends BaseFragment<ExpertReactionView, ExpertReactionPresenter> implements ExpertReactionView, View.OnClickListener {


    /**
     * Kept separately from the base class so lazyFetchData can call loadBanners. It is null until
     * createFragmentPresenter runs.
     */
    private ExpertReactionPresenter presenter;
    private RoundedImageView bannerImage;
    private TextView titleText;


    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> titles;
    /**
     * Written by showBanner and read by onClick. It stays 0 until a banner arrives, so a tap
     * before loading opens detail with id 0.
     */
    private int bannerId;


    private void initIndicator() {
        magicIndicator = mContentView.findViewById(R.id.reaction_indicator);
        viewPager = mContentView.findViewById(R.id.reaction_viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Three titles, matching the three list fragments in initPager by index.
        titles = new ArrayList<>(3);
        titles.add("全部案例");
        titles.add("按月龄");
        titles.add("按专家");
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return new ColorLineIndicator(context, R.color.expert_reaction_indicator);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTransitionIndicator simplePagerTitleView = new ScaleTransitionIndicator(context);
                simplePagerTitleView.setText(titles.get(i));
                // getDimensionPixelOffset returns pixels, hence the COMPLEX_UNIT_PX unit.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.middle_or_small_or_title));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.expert_reaction_tab_normal));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.expert_reaction_indicator));
                // Each title captures its own index, so tapping the third title selects pager
                // position 2.
                simplePagerTitleView.setOnClickListener(view -> {
                    onTabClick(i, view);
                });
                return simplePagerTitleView;
            }
        });
        // With adjust mode off, each title keeps its natural width and the strip can scroll
        // horizontally if the titles overflow.
        commonNavigator.setAdjustMode(false);
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager swipes as well as tab taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);


    }

    private void onTabClick(final int i, View view) {
        viewPager.setCurrentItem(i);
    }

    private void initPager() {
        List<Fragment> data = new ArrayList<>(3);
        // The index doubles as the page type: ExpertReactionListFragment maps 0, 1 and 2 to its
        // category filter, matching the title at the same position.
        data.add(ExpertReactionListFragment.newInstance(0));
        data.add(ExpertReactionListFragment.newInstance(1));
        data.add(ExpertReactionListFragment.newInstance(2));

        CollectPagerAdapter pagerAdapter = new CollectPagerAdapter(getChildFragmentManager(), null, data);
        // Setting the limit to the page count (3) keeps all three list fragments alive, so each
        // one loads its data once instead of on every revisit.
        viewPager.setOffscreenPageLimit(data.size());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int i) {
                super.onPageSelected(i);
            }
        });

    }

    public static ExpertReactionHomeFragment newInstance() {
        return new ExpertReactionHomeFragment();
    }

    @Override
    protected ExpertReactionPresenter createFragmentPresenter() {
        // The assignment also fills the presenter field that lazyFetchData relies on.
        return presenter = new ExpertReactionPresenter(this);
    }

    @Override
    public void showReactionList(List<ExpertReactionVideo> videos) {

    }

    @Override
    public void showReactionError(int page, String msg) {

    }

    @Override
    public void showBanner(Banner banner) {
        // The id is saved so a later banner tap can open the matching reaction.
        bannerId = banner.getId();
        // The default banner drawable is shown while loading and on failure, so the image view is
        // never left blank.
        GlideApp.with(mContext)
                .load(banner.getPic())
                .error(R.drawable.ic_default_banner)
                .placeholder(R.drawable.ic_default_banner)
                .into(bannerImage);
        titleText.setText(banner.getTitle());
    }

    @Override
    protected void findView() {
        bannerImage = mContentView.findViewById(R.id.banner);
        titleText = mContentView.findViewById(R.id.banner_title);


        // This fragment is the click listener, and onClick checks which view was tapped.
        bannerImage.setOnClickListener(this);

        initIndicator();
        initPager();

    }

    @Override
    protected void lazyFetchData() {
        // Only the banner is requested here; the list pages request their own videos.
        presenter.loadBanners();
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_reaction_home;
    }

    @Override
    public void onClick(final View v) {
        if (v == bannerImage) {
            // A new video object carrying just the banner id is handed to the detail screen in
            // place of a loaded list item.
            ExpertReactionVideo expertReactionVideo = new ExpertReactionVideo();
            expertReactionVideo.setId(bannerId);
            Navigator.openReactionDetail(getActivity(), expertReactionVideo);
        }
    }
}
