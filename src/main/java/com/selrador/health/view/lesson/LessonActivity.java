/*
 * Shows one lesson category screen: a title chosen by the intent's flag, a top video cover with
 * text, a VIP banner, and label tabs in a ViewPager. initView reads the intent and binds views,
 * then asks LessonPresenter for lesson info and banners. The presenter answers through the
 * LessonView callbacks below. showTop stores the video URL and id that a later cover click turns
 * into a one-item play list. The VIP icon and banner are worked out again from the stored user on
 * every resume.
 */
package com.selrador.health.view.lesson;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.Banner;
import com.selrador.health.model.bean.LessonInfo;
import com.selrador.health.model.bean.LessonLabel;
import com.selrador.health.model.bean.LessonList;
import com.selrador.health.model.bean.LessonTop;
import com.selrador.health.model.bean.Video;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.statusbar.StatusBarHelper;
import com.selrador.health.view.lesson.adapter.LessonPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LessonActivity extends BaseActivity<LessonView, LessonPresenter> implements LessonView, View.OnClickListener {

    private ImageView backButton;
    private AppCompatImageView vipIcon;
    private TextView titleView;
    private RoundedImageView lessonCover;
    private TextView lessonContent;
    private RoundedImageView vipBanner;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Kept from initPresenter so initView can start the requests on it.
     */
    private LessonPresenter presenter;
    private String title;
    /**
     * Stays empty until showTop runs, so a cover click before lesson info arrives, or when there
     * is no video, does nothing.
     */
    private String videoUrl = "";
    /**
     * Set together with videoUrl in showTop and sent as the Video id when the cover is clicked.
     */
    private int lessonId;
    /**
     * Category flag from the intent; 0 when the extra is absent, and only 1 to 5 pick a title.
     */
    private int titleFlag;
    /**
     * Label to open first; -1 when the extra is absent, and then setupTabs falls back to the label
     * marked selected.
     */
    private int labelId;

    @Override
    protected LessonPresenter initPresenter() {
        presenter = new LessonPresenter(this);
        return presenter;
    }

    @Override
    protected void initView() {
        StatusBarHelper.getInstance().setStatusBarColor(this, mContext.getResources().getColor(R.color.white), true, false);
        // Must run before setTitleText and loadLessonInfo, because both read titleFlag.
        readIntent();
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.f_lesson_title);
        lessonCover = findViewById(R.id.ri_cover);
        lessonContent = findViewById(R.id.f_content);
        vipIcon = findViewById(R.id.iv_vip_icon);
        vipBanner = findViewById(R.id.ri_banner);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager_lesson);
        // Covers back, cover and banner only; the VIP icon listener is set in updateVipView, and
        // only for members.
        bindClicks();
        setTitleText();

        // 请求顶部数据和分类标签
        presenter.loadLessonInfo(titleFlag);
        // 加载 Banner
        presenter.loadBanners("3");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the icon and banner follow the user stored at that moment and
        // not only at creation.
        updateVipView();
    }

    private void readIntent() {
        Intent intent = getIntent();
        titleFlag = intent.getIntExtra("intent_title_flag", 0);
        labelId = intent.getIntExtra("label_id", -1);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_lesson;
    }

    private void bindClicks() {
        backButton.setOnClickListener(this);
        lessonCover.setOnClickListener(this);
        vipBanner.setOnClickListener(this);
    }

    private void setTitleText() {
        // Flags 1 to 5 each give a fixed title; any other flag, including the default 0, leaves
        // title at its previous value.
        switch (titleFlag) {
            case 1:
                title = "\u53d1\u80b2";
                break;
            case 2:
                title = "\u5582\u517b";
                break;
            case 3:
                title = "\u7761\u7720";
                break;
            case 4:
                title = "\u7167\u62a4";
                break;
            case 5:
                title = "\u5b89\u5168";
                break;
        }
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields.
        if (v == backButton) {
            finish();
        } else if (v == vipBanner) {
            Navigator.openJoinSecurity(this, "1");
        } else if (v == lessonCover) {
            // The play list holds one Video carrying only id and url.
            if (!TextUtils.isEmpty(videoUrl)) {
                Video video = new Video();
                video.setId(lessonId);
                video.setUrl(videoUrl);
                ArrayList<Video> videos = new ArrayList<>();
                videos.add(video);
                Navigator.openCenterVideoPlay(this, videos, true);
            }
        } else if (v == vipIcon) {
            Navigator.openJoinSecurity(this, "6");
        }
    }

    private void updateVipView() {
        // A vip_type of 0 or below means no membership; 1 shows the year icon with the banner, and
        // any other positive value shows the long icon and hides the banner.
        int vipType = UserManager.getInstance().loadUser().getVip_type();
        if (vipType > 0) {
            // 是会员
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setOnClickListener(this);

            if (vipType == 1) {
                vipIcon.setImageResource(R.drawable.ic_vip_year);
                vipBanner.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setImageResource(R.drawable.ic_vip_long);
                vipBanner.setVisibility(View.GONE);
            }
        } else {
            // 不是会员
            vipIcon.setVisibility(View.GONE);
            // Clearing the listener means the hidden icon stops reacting to clicks if an earlier
            // resume had set it.
            vipIcon.setOnClickListener(null);
            vipBanner.setVisibility(View.VISIBLE);
        }
    }

    private void setupTabs(List<LessonLabel> tabs) {
        LessonPagerAdapter adapter = new LessonPagerAdapter(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        int position = 0;

        // A positive labelId wins over the selected flag: with tab ids 7, 9 and 12 and labelId 9
        // the pager opens at position 1, while labelId -1 takes the first tab whose isIs_selected
        // is true.
        if (labelId > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                if (labelId == tabs.get(i).getId()) {
                    position = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).isIs_selected()) {
                    position = i;
                    break;
                }
            }
        }
        // position stays 0 when nothing matches, so the first tab is shown.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void showLessonInfo(LessonInfo lessonInfo) {
        // Top info and tabs are checked separately, so either can be missing without blocking the
        // other.
        if (lessonInfo.getInfo() != null) {
            // 视频信息
            showTop(lessonInfo.getInfo());
        }
        if (lessonInfo.getLables() != null && lessonInfo.getLables().size() > 0) {
            // 分类列表
            setupTabs(lessonInfo.getLables());
        }
    }

    private void showTop(LessonTop lessonTop) {
        videoUrl = lessonTop.getVideo();
        lessonId = lessonTop.getId();
        GlideApp.with(mContext).load(lessonTop.getPic())
                .error(R.drawable.ic_default_pic)
                .placeholder(R.drawable.ic_default_pic)
                .into(lessonCover);
        lessonContent.setText(lessonTop.getContent());
    }

    @Override
    public void showLessonList(List<LessonList> lessonList) {

    }

    @Override
    public void showBanners(List<Banner> banners) {
        // Only the first banner is shown; a null or empty list leaves the banner image as it was.
        if (banners != null && banners.size() > 0) {
            Banner banner = banners.get(0);
            GlideApp.with(mContext).load(banner.getPic())
                    .error(R.drawable.ic_default_pic)
                    .placeholder(R.drawable.ic_default_pic)
                    .into(vipBanner);
        }
    }

    @Override
    public void hideVipBanner() {
        vipBanner.setVisibility(View.GONE);
    }
}
