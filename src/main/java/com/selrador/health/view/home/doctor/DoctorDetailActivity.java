/*
 * Detail screen for one doctor. It reads a Doctor from the intent, asks DoctorPresenter for full
 * details by id and fills the header when showDoctor is called back. Below the header, a
 * MagicIndicator tab strip is bound to a ViewPager holding two DoctorApproachFragment pages for
 * the same doctor id. The toolbar fades in as the app bar collapses. initView must read the intent
 * first, because loadDoctor and initViewPager both need the doctor id, and initIndicator must run
 * before initViewPager because it looks up the viewPager that initViewPager configures.
 */
package com.selrador.health.view.home.doctor;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.model.bean.Doctor;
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

public class DoctorDetailActivity extends BaseActivity<DoctorView, DoctorPresenter> implements DoctorView {

    private ImageView hospitalImage;
    private RoundedImageView doctorImage;
    private TextView doctorName;
    private TextView hospitalInfo;
    private TextView doctorContent;
    private DoctorPresenter presenter;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private List<String> titles;
    /**
     * Supplies only the id here; the header is filled from the Doctor that showDoctor receives.
     */
    private Doctor doctor;

    private void initIntentData() {
        // Callers must put a Doctor parcelable under "intent_doctor", since initView reads its id
        // without checking.
        doctor = getIntent().getParcelableExtra("intent_doctor");
    }

    private void initIndicator() {
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
        CommonNavigator navigator = new CommonNavigator(mContext);
        // Tab order must match the fragment order in initViewPager: index 0 is the type-0 list and
        // index 1 is the type-1 grid.
        titles = new ArrayList<>(3);
        titles.add("方案");
        titles.add("短视频");
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return new ColorLineIndicator(context, R.color.colorAccent);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionIndicator titleView = new ScaleTransitionIndicator(context);
                titleView.setText(titles.get(index));
                // The dimension is already in pixels, so the PX unit keeps it from being scaled a
                // second time.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.font_indicator_title));
                titleView.setNormalColor(getResources().getColor(R.color.color_indicator_unselect));
                titleView.setSelectedColor(getResources().getColor(R.color.color_indicator_select));
                // A tap on a tab moves the pager; ViewPagerHelper.bind below handles the other
                // direction, moving the indicator when the page is swiped.
                titleView.setOnClickListener(view -> selectPage(index, view));
                return titleView;
            }

            private void selectPage(int position, View view) {
                viewPager.setCurrentItem(position);
            }
        });
        // Spreads the tab titles across the strip's width instead of letting them scroll.
        navigator.setAdjustMode(true);
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void initViewPager() {

        List<Fragment> fragments = new ArrayList<>(3);
        fragments.add(DoctorApproachFragment.newInstance(0, doctor.getDoctor_id()));
        fragments.add(DoctorApproachFragment.newInstance(1, doctor.getDoctor_id()));
        CollectPagerAdapter adapter = new CollectPagerAdapter(getSupportFragmentManager(), null, fragments);
        // The limit equals the page count, so both pages stay alive rather than being destroyed
        // when off-screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    /**
     * Back and close both just finish the activity.
     */
    private void onBackClick(View view) {
        finish();
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void showDoctor(Doctor doctor) {
        // The placeholder shows while loading, and the error drawable replaces it if the load
        // fails.
        GlideApp.with(mContext)
                .load(doctor.getHospital_pic()).error(R.drawable.ic_placeholder_banner)
                .placeholder(R.drawable.ic_placeholder_banner).into(hospitalImage);
        GlideApp.with(mContext)
                .load(doctor.getDoctor_pic()).error(R.drawable.placeholder_logo).placeholder(R.drawable.placeholder_logo).into(doctorImage);
        doctorName.setText(doctor.getDoctor_name());
        // Hospital name and doctor title are shown on two lines in one view.
        hospitalInfo.setText(doctor.getHospital_name() + "\n" + doctor.getDoctor_title());
        doctorContent.setText(doctor.getDoctor_content());
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_doctor;
    }

    @Override
    protected DoctorPresenter initPresenter() {
        presenter = new DoctorPresenter(this);
        return presenter;
    }

    @Override
    protected void initView() {
        initIntentData();
        findViewById(R.id.img_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.img_close).setOnClickListener(this::onCloseClick);
        hospitalImage = findViewById(R.id.img_hospital);
        doctorImage = findViewById(R.id.img_doctor);
        doctorName = findViewById(R.id.txt_doctor_name);
        hospitalInfo = findViewById(R.id.txt_hospital_info);
        doctorContent = findViewById(R.id.txt_doctor_content);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ConstraintLayout header = findViewById(R.id.layout_header);

        // The request is asynchronous, so the header is filled later in showDoctor while the tabs
        // below are built right away.
        presenter.loadDoctor(doctor.getDoctor_id());

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, offset) -> {
            // The offset runs from 0 (expanded) to minus the scroll range (collapsed). With a
            // range of 300 and an offset of -150, the toolbar alpha is 0.5.
            float maxOffset = appBarLayout1.getTotalScrollRange();
            toolbar.setAlpha(Math.abs(offset) / maxOffset);
        });
        initIndicator();
        initViewPager();
    }
}
