/*
 * Drives the app's home screen: it binds the header, banner, nurse pager, evaluation card,
 * weekly-hot rows, doctor, share and history lists, and fills them from results that arrive
 * through the HomeView callbacks. findView must run first, since it looks up every view the later
 * steps use, wires listeners and adapters, registers with EventBus and posts the first-run guide.
 * lazyFetchData then asks the presenter for data, and showHomeInfo, showNurseInfo and the other
 * callbacks render it. Two shared flags shape the flow: forceRefresh makes an event-driven reload
 * touch only part of the screen, and clickEnabled guards the evaluate buttons against repeated
 * taps for 500 ms.
 */
package com.selrador.health.view.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.AppVersion;
import com.selrador.health.model.bean.Banner;
import com.selrador.health.model.bean.BaseDailyShare;
import com.selrador.health.model.bean.DailyShare;
import com.selrador.health.model.bean.Doctor;
import com.selrador.health.model.bean.EvaluationGo;
import com.selrador.health.model.bean.ExpertReactionVideo;
import com.selrador.health.model.bean.FiveSystem;
import com.selrador.health.model.bean.HistoryRecord;
import com.selrador.health.model.bean.HomeEvaluation;
import com.selrador.health.model.bean.HomeInfo;
import com.selrador.health.model.bean.NurseInfo;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.Video;
import com.selrador.health.model.bean.WeekHot;
import com.selrador.health.model.bean.WelcomeMail;
import com.selrador.health.model.bean.event.EvaluationEvent;
import com.selrador.health.model.bean.event.HomeRefreshEvent;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.ScreenUtils;
import com.selrador.health.view.dialog.NoticeDialog;
import com.selrador.health.view.dialog.WelcomeMailDialog;
import com.selrador.health.view.home.adapter.BannerAdapter;
import com.selrador.health.view.home.adapter.DailyShareAdapter;
import com.selrador.health.view.home.adapter.DoctorAdapter;
import com.selrador.health.view.home.adapter.FiveSystemAdapter;
import com.selrador.health.view.home.adapter.HistoryCardAdapter;
import com.selrador.health.view.home.adapter.NurseInfoAdapter;
import com.selrador.health.view.widget.evaluate.HomeEvaluateViewGroup;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;
import com.zhpan.indicator.IndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<HomeView, HomePresenter> implements HomeView, View.OnClickListener {

    private Group groupNoEvaluation;
    private Group groupEvaluationDetail;
    private TextView expandToggleText;
    private TextView evaluationTitleText;
    private AppCompatButton evaluateButton;
    private LinearLayout hotTopicContainer;
    private Group historyGroup;
    private RecyclerView historyRecycler;
    private HistoryCardAdapter historyAdapter;
    private TextView moreText;
    private NestedScrollView scrollView;
    private View scrollShadowView;

    /**
     * The same instance that createFragmentPresenter returns to the base class, kept here so the
     * fragment can call it directly.
     */
    private HomePresenter presenter;

    private RoundedImageView babyAvatar;
    private TextView babyNameText;
    private TextView bornInfoText;
    private TextView pregnancyWeekText;
    private Group pregnancyGroup;
    private View bannerClickView;
    private ImageView previousButton;
    private ImageView nextButton;

    /**
     * Passed as strings to loadNurseInfo on every loadHomeData call; nothing in this class
     * reassigns them.
     */
    private String nurseMonth = "9";
    private String nurseWeek = "1";
    private String nurseNext = "-1";

    /**
     * Tracks whether the evaluation detail group is open; onClick flips it together with the arrow
     * drawable.
     */
    private boolean expanded = false;

    /**
     * Set by the two EventBus handlers before they reload, read by showHomeInfo and
     * updateDailyShare, and cleared at the end of showHomeInfo, so it lasts for exactly one
     * home-info response.
     */
    private boolean forceRefresh = false;

    private ViewPager2 nurseViewPager;
    private NurseInfoAdapter nurseAdapter;
    private AppCompatTextView nurseEmptyText;

    private BannerViewPager<Banner> bannerViewPager;
    private IndicatorView bannerIndicator;
    private RecyclerView fiveSystemRecycler;
    private FiveSystemAdapter fiveSystemAdapter;
    private RecyclerView doctorRecycler;
    private DoctorAdapter doctorAdapter;
    private AppCompatTextView shareCountText;
    private RecyclerView shareRecycler;
    private DailyShareAdapter shareAdapter;
    private LinearLayout evaluationContainer;

    /**
     * One guard shared by both evaluate entry points (the free-test card button and
     * evaluateButton); whichever is tapped first blocks the other for 500 ms.
     */
    private boolean clickEnabled = true;

    /**
     * Copied from the "show_mail" argument in onCreate; when it is false the welcome mail is never
     * requested.
     */
    private boolean showMail = false;

    /**
     * A null evaluation shows the free-test card; a non-null one lists up to five scored items and
     * a title that depends on the days since the last test.
     */
    private void updateEvaluation(HomeEvaluation evaluation) {

        if (evaluation == null) {

            groupNoEvaluation.setVisibility(View.VISIBLE);
            evaluateButton.setVisibility(View.GONE);
            expandToggleText.setVisibility(View.GONE);
            evaluationTitleText.setText("您有一次免费测评机会");

            // The card's button is wired here rather than in setClickListeners, because the card
            // is rebuilt on every null response and the old button goes away with it.
            View testCard = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_test_card, null, false);
            AppCompatButton evalButton = testCard.findViewById(R.id.time_evaluation);
            evalButton.setOnClickListener(v -> {
                onEvaluateClick(v);
            });

            // Clearing first keeps repeated responses from stacking several cards or item lists in
            // the container.
            evaluationContainer.removeAllViews();
            evaluationContainer.addView(testCard);

        } else {

            groupNoEvaluation.setVisibility(View.GONE);
            evaluateButton.setVisibility(View.VISIBLE);
            expandToggleText.setVisibility(View.VISIBLE);
            // The detail group starts collapsed on each refresh.
            groupEvaluationDetail.setVisibility(View.GONE);
            setEvaluationItems(evaluation.getContent());
            setEvaluationTotal(evaluation.getTotal());

            // A value of 0 gives the "today's fresh result" title; 3, for example, fills the
            // placeholder to give "距离上次测评已过去3天".
            if (evaluation.getLast_test_day() == 0) {
                evaluationTitleText.setText("宝宝的今日份新鲜测评结果");
            } else {
                evaluationTitleText.setText(MessageFormat.format("距离上次测评已过去{0}天", evaluation.getLast_test_day()));
            }

        }


    }


    private void updateHistory(HomeInfo.HomeHistory history) {

        // A null wrapper, a null list or an empty list all hide the whole history section rather
        // than showing an empty row.
        if (history == null || history.getData() == null || history.getData().size() <= 0) {
            historyGroup.setVisibility(View.GONE);
        } else {
            historyGroup.setVisibility(View.VISIBLE);
            historyAdapter.setList(history.getData());
        }


    }

    private void setClickListeners() {
        bannerClickView.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        evaluateButton.setOnClickListener(this);
        expandToggleText.setOnClickListener(this);
    }


    /**
     * The count label is always updated, for example look 4 and total 10 give "4/10个已看". The list
     * is replaced only outside a forced refresh and only when it is non-empty, so an event-driven
     * reload keeps the cards already shown. dailyShare itself must be non-null.
     */
    private void updateDailyShare(BaseDailyShare dailyShare) {
        String look = dailyShare.getLook() + "/" + dailyShare.getTotal() + "个已看";
        shareCountText.setText(look);

        if (!forceRefresh) {
            if (dailyShare.getList() != null && dailyShare.getList().size() > 0) {
                shareAdapter.setList(dailyShare.getList());
            }
        }

    }

    /**
     * Rebuilds three labelled rows (topic, search, expert) from scratch on each call. The layout
     * params taken from the topic row, with a 40 px end margin and match-parent height, are reused
     * as-is by the other two rows.
     */
    private void updateWeekHot(WeekHot weekHot) {

        hotTopicContainer.removeAllViews();

        //初始化话题
        View topicContainer = LayoutInflater.from(getActivity()).inflate(R.layout.item_parent_child_tag, null, false);
        hotTopicContainer.addView(topicContainer);
        LinearLayout topicRow = topicContainer.findViewById(R.id.rowView);
        TextView tagName = topicContainer.findViewById(R.id.tvName);
        tagName.setText("话题");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topicRow.getLayoutParams();
        layoutParams.setMarginEnd(40);
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        topicRow.setLayoutParams(layoutParams);
        // A null or empty talk list leaves the topic row with only its label.
        if (weekHot.getTalk() != null && weekHot.getTalk().size() > 0) {
            for (int i = 0; i < weekHot.getTalk().size(); i++) {
                WeekHot.Talk talk = weekHot.getTalk().get(i);
                View videoCard = LayoutInflater.from(getActivity()).inflate(R.layout.item_video_tag, null, false);
                RoundedImageView imageView = videoCard.findViewById(R.id.coverImage);
                GlideApp.with(getContext())
                        .load(talk.getPic())
                        .error(R.drawable.shape_card_image_bg)
                        .placeholder(R.drawable.shape_card_image_bg)
                        .into(imageView);
                TextView tvName = videoCard.findViewById(R.id.titleText);
                tvName.setText(talk.getTitle());
                // Only the id is carried over; the player gets a Video with no URL or title set
                // here.
                videoCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Video video = new Video();
                        video.setId(talk.getId());
                        Navigator.openVideoPlay(requireActivity(), video);
                    }

                });
                topicRow.addView(videoCard);
            }
        }

        //初始化搜索
        View searchContainer = LayoutInflater.from(getActivity()).inflate(R.layout.item_parent_child_tag, null, false);
        LinearLayout searchRow = searchContainer.findViewById(R.id.rowView);
        TextView searchText = searchContainer.findViewById(R.id.tvName);
        searchText.setText("搜索");
        hotTopicContainer.addView(searchContainer);
        // Same params object as the topic row, so changes to it affect all three rows.
        searchRow.setLayoutParams(layoutParams);
        GradientDrawable drawable = (GradientDrawable) searchText.getBackground();
        drawable.setColor(getResources().getColor(R.color.color_8E8EFF));
        // A null or empty search list leaves the search row with only its label.
        if (weekHot.getSearch() != null && weekHot.getSearch().size() > 0) {
            for (int i = 0; i < weekHot.getSearch().size(); i++) {
                View searchItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_tag, null, false);
                TextView searchItemText = searchItem.findViewById(R.id.tagText);
                searchItemText.setText(weekHot.getSearch().get(i).getName());
                searchRow.addView(searchItemText);
                // The params are read after addView, so they are the params the row holds for this
                // child.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchItemText.getLayoutParams();
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.setMargins(10, 5, 10, 5);
                searchItemText.setLayoutParams(lp);
                // The Search object rides on the view tag, and the click handler reads it back
                // from the tapped view instead of capturing the loop index.
                searchItemText.setTag(R.id.searchTag, weekHot.getSearch().get(i));
                searchItemText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeekHot.Search search = (WeekHot.Search) v.getTag(R.id.searchTag);
                        Navigator.openSearch(requireActivity(), search.getName());
                    }
                });
            }
        }

        //初始化专家
        View expertContainer = LayoutInflater.from(getActivity()).inflate(R.layout.item_parent_child_tag, null, false);
        LinearLayout expertRow = expertContainer.findViewById(R.id.rowView);
        TextView expertText = expertContainer.findViewById(R.id.tvName);
        expertText.setText("专家");
        hotTopicContainer.addView(expertContainer);
        expertRow.setLayoutParams(layoutParams);
        GradientDrawable expertDrawable = (GradientDrawable) expertText.getBackground();
        expertDrawable.setColor(getResources().getColor(R.color.color_FF7878));

        // weekHot.getDoctor() has no null check, so the response must carry a doctor list. At most
        // three entries are shown: a list of five builds three views, a list of two builds two.
        int doctorMax = weekHot.getDoctor().size();
        if (doctorMax > 3) {
            doctorMax = 3;
        }

        for (int i = 0; i < doctorMax; i++) {
            View doctorView = LayoutInflater.from(getActivity()).inflate(R.layout.item_doctor_girl, null, false);
            expertRow.addView(doctorView);

            RoundedImageView imageView = doctorView.findViewById(R.id.avatarImage);
            AppCompatTextView nameText = doctorView.findViewById(R.id.nameText);
            AppCompatTextView hospitalText = doctorView.findViewById(R.id.hospitalText);

            Doctor doctor = weekHot.getDoctor().get(i);
            // doctor_id is filled from id before the object reaches the detail screen, as in
            // onDoctorItemClick.
            doctor.setDoctor_id(doctor.getId());
            GlideApp.with(requireActivity())
                    .load(doctor.getPic())
                    .error(R.drawable.shape_avatar_bg)
                    .placeholder(R.drawable.shape_avatar_bg)
                    .into(imageView);
            nameText.setText(doctor.getDoctor_name());
            hospitalText.setText(doctor.getHospital_name());

            doctorView.setOnClickListener(v -> {
                openDoctor(doctor, v);
            });
        }

    }

    /**
     * Asks the user to confirm that a growth evaluation card will be spent. Only the secondary
     * button goes on to presenter.loadEvaluation; the primary button just dismisses, and closing
     * does nothing.
     */
    private void showEvaluateConsumeDialog() {

        NoticeDialog dialog = new NoticeDialog(requireActivity());
        dialog.show();
        dialog.setTexts("提示", "本次测评，将消耗一张成长测评卡");

        dialog.setListener(new NoticeDialog.NoticeListener() {
            @Override
            public void onPrimary() {
                dialog.dismiss();
            }

            @Override
            public void onSecondary() {
                dialog.dismiss();
                presenter.loadEvaluation();
            }

            @Override
            public void onClose() {

            }
        });

    }


    @SuppressLint("InflateParams")
    private void setEvaluationItems(List<HomeEvaluation.ContentDTO> contents) {
        evaluationContainer.removeAllViews();
        for (int i = 0; i < contents.size(); i++) {
            if (i < 5) {
                HomeEvaluation.ContentDTO content = contents.get(i);
                HomeEvaluateViewGroup evaluateItem = new HomeEvaluateViewGroup(requireActivity());
                evaluateItem.setScore(content.getTitle());
                if (content.getScore() == 20) {
                    evaluateItem.showImproving();
                } else if (content.getScore() == 100) {
                    evaluateItem.showExcellent();
                } else {
                    evaluateItem.showGood();
                }
                evaluationContainer.addView(evaluateItem);
            }
        }
    }

    private void setEvaluationTotal(int total) {
        expandToggleText.setText("  ");
    }

    /**
     * Each call reloads nurse info with the fixed month, week and next strings, reloads home info
     * with true, and fetches the welcome mail only when the fragment was created with show_mail
     * set.
     */
    private void loadHomeData() {
        presenter.loadNurseInfo(nurseMonth, nurseWeek, nurseNext);
        presenter.loadHomeInfo(true);

        if (showMail) {
            presenter.loadWelcomeMail();
        }

    }

    /**
     * Reads the stored user, not a server response. Status 1 shows the week label and hides the
     * name and age group; status 2 does the reverse; any other status leaves the header as it was.
     * The baby object must be non-null in both branches.
     */
    private void updateBabyInfo() {

        Integer babyStatus = UserManager.getInstance().loadUser().getBaby_status();

        UserBean.Baby baby = UserManager.getInstance().loadUser().getBaby();

        if (babyStatus.equals(1)) {

            pregnancyWeekText.setVisibility(View.VISIBLE);
            pregnancyGroup.setVisibility(View.GONE);

            // An empty picture keeps whatever the avatar view already shows; Glide's placeholder
            // and error drawables only apply once a load starts.
            if (!TextUtils.isEmpty(baby.getPic())) {
                GlideApp.with(requireActivity())
                        .load(baby.getPic())
                        .error(R.drawable.ic_pregition_avatar)
                        .placeholder(R.drawable.ic_pregition_avatar)
                        .into(babyAvatar);
            }

            // The week string is used verbatim: a week of "12" becomes "孕12周".
            String week = UserManager.getInstance().loadUser().getDue_date().getWeek();
            pregnancyWeekText.setText("孕" + week + "周");

        } else if (babyStatus.equals(2)) {

            pregnancyWeekText.setVisibility(View.GONE);
            pregnancyGroup.setVisibility(View.VISIBLE);

            String name = baby.getName();
            if (!TextUtils.isEmpty(name)) {
                babyNameText.setText(name);
            }

            if (!TextUtils.isEmpty(baby.getPic())) {

                GlideApp.with(requireActivity())
                        .load(baby.getPic())
                        .error(R.drawable.ic_boy_avatar)
                        .placeholder(R.drawable.ic_boy_avatar)
                        .into(babyAvatar);

            }

            // Builds the age text from non-zero parts only, and adds days only under two years.
            // Year 1, month 3, day 5 gives "1岁3个月5天"; year 2, month 0, day 10 gives "2岁".
            UserBean.BornNum bornNum = UserManager.getInstance().loadUser().getBorn_num();
            String bornInfo = "";
            if (bornNum.getYear() > 0) {
                bornInfo += bornNum.getYear() + "岁";
            }
            if (bornNum.getMonth() > 0) {
                bornInfo += bornNum.getMonth() + "个月";
            }
            if (bornNum.getYear() < 2) {
                if (bornNum.getDay() > 0) {
                    bornInfo += bornNum.getDay() + "天";
                }
            }
            bornInfoText.setText(bornInfo);

        }

    }

    /**
     * Sets up a looping banner that auto-advances every 3000 ms with a 600 ms scroll. No pages
     * exist until updateBanner calls create with a non-empty list.
     */
    private void initBanner() {

        int revealWidth = getResources().getDimensionPixelOffset(R.dimen.banner_reveal_width);
        int pageMargin = getResources().getDimensionPixelOffset(R.dimen.banner_page_margin);
        BannerAdapter adapter = new BannerAdapter(getContext());

        // A colour with zero alpha makes the pager background fully transparent.
        bannerViewPager.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        bannerViewPager
                .setIndicatorStyle(4)
                .setIndicatorSliderGap(BannerUtils.dp2px(4f))
                .setPageMargin(ConvertUtils.dp2px(0f))
                .setRevealWidth(BannerUtils.dp2px(0f))
                .setIndicatorSlideMode(4)
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.banner_page_margin))
                .setIndicatorSliderWidth(pageMargin, revealWidth)
                .setIndicatorGravity(0)
                .setIndicatorSliderColor(ContextCompat.getColor(getContext(), R.color.color_818181), ContextCompat.getColor(getContext(), R.color.main_blue_color))
                .setIndicatorView(bannerIndicator)
                .setOnPageClickListener((view, position) -> {
                    onBannerClick(view, position);
                })
                .setCanLoop(true)
                .setAdapter(adapter)
                .setScrollDuration(600)
                .setInterval(3000)
                .setAutoPlay(true);

        // Starts the indicator and pager on the first page.
        bannerViewPager.setCurrentItem(0);

    }

    /**
     * Horizontal doctor list; clicks go to onDoctorItemClick, which looks the item up from
     * doctorAdapter.
     */
    private void initDoctorList() {
        doctorRecycler = mContentView.findViewById(R.id.doctorRecycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        doctorRecycler.setLayoutManager(manager);
        doctorAdapter = new DoctorAdapter();
        doctorRecycler.setAdapter(doctorAdapter);
        doctorAdapter.setOnItemClickListener((adapter, view, position) -> {
            onDoctorItemClick(adapter, view, position);
        });
    }


    /**
     * Runs from findView and again from showUserInfo. Each run builds a new adapter from the
     * stored user's five-system list, so the row reflects the most recently saved user.
     */
    private void initFiveSystemList() {

        UserBean loginUser = UserManager.getInstance().loadUser();

        fiveSystemRecycler.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
        fiveSystemAdapter = new FiveSystemAdapter();
        fiveSystemRecycler.setAdapter(fiveSystemAdapter);
        fiveSystemAdapter.setList(loginUser.getFive_system_num());
        fiveSystemAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            onFiveSystemItemClick(baseQuickAdapter, view, position);
        });

    }

    /**
     * Posting defers the guide until after layout, because showGuide builds its highlight
     * rectangles from getTop and getBottom of the nurse pager and five-system list, which are only
     * meaningful once measured.
     */
    private void scheduleGuide() {
        fiveSystemRecycler.post(this::showGuide);
    }

    private void initHistoryList() {
        // moreText gets its listener here rather than in setClickListeners; onClick matches it by
        // identity.
        moreText = mContentView.findViewById(R.id.moreText);
        moreText.setOnClickListener(this);
        historyGroup = mContentView.findViewById(R.id.historyGroup);
        historyRecycler = mContentView.findViewById(R.id.historyRecycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyRecycler.setLayoutManager(manager);
        historyAdapter = new HistoryCardAdapter();
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            onHistoryItemClick(adapter, view, position);
        });
        historyRecycler.setAdapter(historyAdapter);
    }

    private void initScrollListener() {
        // The cast selects NestedScrollView's own scroll-change listener type for the lambda.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);

        });
    }

    private void initShareList() {
        shareCountText = mContentView.findViewById(R.id.shareCountText);
        shareRecycler = mContentView.findViewById(R.id.shareRecycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareRecycler.setLayoutManager(manager);
        shareAdapter = new DailyShareAdapter();
        shareRecycler.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener((adapter, view, position) -> {
            onShareItemClick(adapter, view, position);
        });
    }

    /**
     * Every banner page leads to the same place regardless of position, and the host activity must
     * be a YxHomeActivity or the cast fails.
     */
    private void onBannerClick(View view, int position) {
        ((YxHomeActivity) requireActivity()).selectConsultationTab();
    }

    private void onDoctorItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        Doctor doctor = doctorAdapter.getItem(position);
        // The detail screen reads doctor_id, copied from id as for the other doctor rows.
        doctor.setDoctor_id(doctor.getId());
        Navigator.openDoctorDetail(getActivity(), doctor);
    }

    private void onFiveSystemItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        FiveSystem system = fiveSystemAdapter.getItem(position);
        // Opens the lesson screen for the tapped system's id, with -1 passed as the second value.
        Navigator.openLesson(requireActivity(), system.getId(), -1);
    }

    private void showGuide() {

        // Shows three guide pages that cannot be dismissed by tapping anywhere. The first two
        // highlight the nurse pager and the five-system list, spanning the screen width minus
        // guide_margin on each side. The label keys the library's record of this guide.
        NewbieGuide.with(this)
                .setLabel("guide_home")
                .setOnPageChangedListener(this::onGuideStep)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        // The first two highlights use view positions within the scroll content,
                        // so the content is scrolled to the top to make them line up with the
                        // screen.
                        scrollView.scrollTo(0, 0);
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        //NO-OP
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(new RectF(
                                        getResources().getDimensionPixelOffset(R.dimen.guide_margin),
                                        nurseViewPager.getTop() - getResources().getDimensionPixelOffset(R.dimen.guide_margin_top),
                                        ScreenUtils.getScreenWidth(requireContext()) - getResources().getDimensionPixelOffset(R.dimen.guide_margin),
                                        nurseViewPager.getBottom()),
                                HighLight.Shape.ROUND_RECTANGLE,
                                getResources().getDimensionPixelOffset(R.dimen.guide_radius)
                        )
                        .setLayoutRes(R.layout.layout_guide_1, R.id.guideTipText1)
                        .setEverywhereCancelable(false)
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(new RectF(
                                        getResources().getDimensionPixelOffset(R.dimen.guide_margin),
                                        fiveSystemRecycler.getTop() - getResources().getDimensionPixelOffset(R.dimen.guide_margin_top),
                                        ScreenUtils.getScreenWidth(requireContext()) - getResources().getDimensionPixelOffset(R.dimen.guide_margin),
                                        fiveSystemRecycler.getBottom() + getResources().getDimensionPixelOffset(R.dimen.guide_margin_bottom)
                                ),
                                HighLight.Shape.ROUND_RECTANGLE,
                                getResources().getDimensionPixelOffset(R.dimen.guide_radius)
                        )
                        .setLayoutRes(R.layout.layout_guide_2, R.id.guideTipText2)
                        .setEverywhereCancelable(false)
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(new RectF(
                                        getResources().getDimensionPixelOffset(R.dimen.guide_margin),
                                        getResources().getDimensionPixelOffset(R.dimen.guide_margin_top_small),
                                        ScreenUtils.getScreenWidth(requireContext()) - getResources().getDimensionPixelOffset(R.dimen.guide_margin),
                                        getResources().getDimensionPixelOffset(R.dimen.guide_margin_bottom_small)
                                ),
                                HighLight.Shape.ROUND_RECTANGLE,
                                getResources().getDimensionPixelOffset(R.dimen.guide_radius)
                        )
                        .setLayoutRes(R.layout.layout_guide_3, R.id.guideTipText3)
                        .setEverywhereCancelable(false)
                )
                .show();

    }

    /**
     * Type 1 opens the centre player with a one-item list, type 3 opens the expert reaction detail
     * by id, and any other type does nothing.
     */
    private void onHistoryItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        HistoryRecord record = historyAdapter.getItem(position);
        Video video = new Video();
        video.setId(record.getId());
        video.setUrl(record.getUrl());
        if (record.getType() == 1) {
            ArrayList<Video> videos = new ArrayList<>();
            videos.add(video);
            Navigator.openCenterVideoPlay(requireActivity(), videos, false);
        } else if (record.getType() == 3) {
            //专家反馈
            ExpertReactionVideo reaction = new ExpertReactionVideo();
            reaction.setId(video.getId());
            Navigator.openReactionDetail(requireActivity(), reaction);
        }
    }

    /**
     * Fades the shadow in over the first 300 px of scroll: scrollY 150 gives alpha 0.5, and
     * anything from 300 upward stays at 1.0.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // 计算alpha 因子，最大为1 最小为0 限定下，随着滚动y值增加，alpha值也慢慢增加
        final float alphaFactor = Math.min(scrollY, 300) / 300f;
        // 设置透明度
        scrollShadowView.setAlpha(alphaFactor);

    }

    private void onShareItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Id, URL and title are copied onto a new Video for the player.
        DailyShare share = shareAdapter.getItem(position);
        Video video = new Video();
        video.setId(share.getId());
        video.setUrl(share.getUrl());
        video.setTitle(share.getTitle());
        Navigator.openVideoPlay(getActivity(), video);
    }

    /**
     * When the guide reports page 2, the content moves to guide_scroll_y, because the third page's
     * highlight is built from fixed dimensions rather than from view positions.
     */
    private void onGuideStep(int step) {
        if (step == 2) {
            scrollView.scrollTo(0, getResources().getDimensionPixelOffset(R.dimen.guide_scroll_y));
        }
    }

    private void resetEvaluateClick() {
        clickEnabled = true;
    }

    private void resetConsultClick() {
        clickEnabled = true;
    }

    /**
     * The flag is cleared before the 500 ms reset is posted, so a second tap inside that window is
     * dropped. The status request's result comes back through showEvaluation or
     * onEvaluationFailure.
     */
    private void onEvaluateClick(View view) {

        // 500ms内防止重复点击
        if (clickEnabled) {
            clickEnabled = false;
            evaluateButton.postDelayed(() -> {
                resetEvaluateClick();
            }, 500);
            presenter.loadEvaluationStatus();
        }


    }

    /**
     * Receives a doctor whose doctor_id updateWeekHot has already filled; the view argument is not
     * read.
     */
    private void openDoctor(Doctor doctor, View v) {
        Navigator.openDoctorDetail(getActivity(), doctor);
    }

    /**
     * The "show_mail" key must match the one read in onCreate.
     */
    public static HomeFragment newInstance(boolean showMail) {
        Bundle args = new Bundle();
        args.putBoolean("show_mail", showMail);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null or empty lists leave the banner's current pages in place.
     */
    private void updateBanner(List<Banner> list) {
        if (list != null && list.size() > 0) {
            bannerViewPager.create(list);
        }
    }


    /**
     * Null or empty lists leave the doctor list's current items in place.
     */
    private void updateDoctorTop(List<Doctor> list) {
        if (list != null && list.size() > 0) {
            doctorAdapter.setList(list);
        }
    }

    @Override
    public void showWelcomeMail(List<WelcomeMail> list) {
        AlertDialog welcomeMailDialog = new WelcomeMailDialog(requireActivity(), list);
        welcomeMailDialog.show();

        // The flags are cleared after show, once the window is set up, so views in the dialog can
        // take focus and bring up the keyboard; the keyboard starts hidden and the window resizes
        // for it.
        welcomeMailDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        welcomeMailDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    protected HomePresenter createFragmentPresenter() {
        // Kept in the field as well as returned, so that later calls in this class reach the same
        // presenter.
        presenter = new HomePresenter(this);
        return presenter;
    }

    @Override
    public void showNurseInfo(NurseInfo nurseInfo) {
        // The adapter is created on the first response only and reused after that.
        if (nurseAdapter == null) {
            nurseAdapter = new NurseInfoAdapter();
            nurseViewPager.setAdapter(nurseAdapter);
        }
        // getList() must be non-null. A non-empty list replaces the pages and jumps to the
        // reported index; an empty list shows the empty text but leaves any earlier pages in the
        // adapter.
        if (nurseInfo.getList().size() > 0) {
            nurseEmptyText.setVisibility(View.GONE);
            nurseAdapter.replaceItems(nurseInfo.getList());
            nurseViewPager.setCurrentItem(nurseInfo.getIndex());
        } else {
            nurseEmptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEvaluation(EvaluationGo evaluationGo) {
        // An empty or null video URL means no evaluation screen is opened.
        String redirectUrl = evaluationGo.getVideo();
        if (!TextUtils.isEmpty(redirectUrl)) {
            Navigator.openStartEvaluation(getActivity(), redirectUrl);
        }
    }

    @Override
    protected void findView() {
        // Paired with the unregister in onDestroy, so events can reach this fragment for as long
        // as it exists.
        EventBus.getDefault().register(this);

        babyAvatar = mContentView.findViewById(R.id.babyAvatar);
        babyNameText = mContentView.findViewById(R.id.babyNameText);
        bornInfoText = mContentView.findViewById(R.id.bornInfoText);

        bannerClickView = mContentView.findViewById(R.id.bannerClickView);
        pregnancyWeekText = mContentView.findViewById(R.id.pregnancyWeekText);
        pregnancyGroup = mContentView.findViewById(R.id.pregnancyGroup);
        previousButton = mContentView.findViewById(R.id.previousButton);
        nextButton = mContentView.findViewById(R.id.nextButton);
        nurseViewPager = mContentView.findViewById(R.id.nurseViewPager);

        nurseEmptyText = mContentView.findViewById(R.id.nurseEmptyText);

        evaluationContainer = mContentView.findViewById(R.id.evaluationContainer);
        expandToggleText = mContentView.findViewById(R.id.expandToggleText);
        evaluationTitleText = mContentView.findViewById(R.id.evaluationTitleText);
        evaluateButton = mContentView.findViewById(R.id.evaluateButton);
        groupNoEvaluation = mContentView.findViewById(R.id.groupNoEvaluation);
        groupEvaluationDetail = mContentView.findViewById(R.id.groupEvaluationDetail);
        bannerViewPager = mContentView.findViewById(R.id.bannerViewPager);
        bannerIndicator = mContentView.findViewById(R.id.bannerIndicator);

        fiveSystemRecycler = mContentView.findViewById(R.id.fiveSystemRecycler);

        hotTopicContainer = mContentView.findViewById(R.id.hotTopicContainer);

        scrollView = mContentView.findViewById(R.id.scrollView);
        scrollShadowView = mContentView.findViewById(R.id.scrollShadowView);

        // Listeners and init methods dereference the fields looked up above, so they must come
        // after the lookups; initShareList and initHistoryList find their own views.
        setClickListeners();

        initFiveSystemList();
        initBanner();
        initDoctorList();
        initShareList();
        initHistoryList();
        // Fills the header from the stored user before any network result arrives.
        updateBabyInfo();

        initScrollListener();

        scheduleGuide();

    }

    @Override
    public void showUserInfo(UserBean userBean) {
        // Saves the fresh user first, because initFiveSystemList and updateBabyInfo read from
        // UserManager rather than from the argument.
        UserManager.getInstance().saveUser(userBean);
        initFiveSystemList();
    }

    @Override
    protected void lazyFetchData() {
        loadHomeData();
    }

    @Override
    public void showEvaluationError(String message) {
        showToast(message);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields, so a view without a branch here
        // is ignored.
        if (v == bannerClickView) {
            Navigator.openSearch(getActivity(), "");
        } else if (v == previousButton) {
            // ViewPager2 clamps the target: on page 0, previous asks for -1 and stays at 0; next
            // on the last page stays there.
            nurseViewPager.setCurrentItem(nurseViewPager.getCurrentItem() - 1);
        } else if (v == nextButton) {
            nurseViewPager.setCurrentItem(nurseViewPager.getCurrentItem() + 1);
        } else if (v == moreText) {
            Navigator.openHomeHistory(getActivity());
        } else if (v == evaluateButton) {
            // Same 500 ms guard and request as onEvaluateClick, sharing the one flag.
            if (clickEnabled) {
                clickEnabled = false;
                v.postDelayed(() -> resetConsultClick(), 500);
                presenter.loadEvaluationStatus();
            }
        } else if (v == expandToggleText) {
            // setCompoundDrawables uses the drawable's own bounds, so bounds are set to the
            // intrinsic size first or the arrow would not appear at its natural size.
            if (expanded) {
                groupEvaluationDetail.setVisibility(View.GONE);
                expanded = false;
                Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                expandToggleText.setCompoundDrawables(null, null, drawable, null);
            } else {
                groupEvaluationDetail.setVisibility(View.VISIBLE);
                expanded = true;
                Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                expandToggleText.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments showMail keeps its default of false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            showMail = bundle.getBoolean("show_mail");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EvaluationEvent event) {
        // Only type 2 reacts, with the same partial reload as a home refresh event of type 0; null
        // events and other types are ignored.
        if (event != null && event.getEventType() == 2) {
            forceRefresh = true;
            presenter.loadHomeInfo(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The user reload runs 500 ms after each resume, and its result arrives in showUserInfo,
        // which rebuilds the five-system list.
        babyAvatar.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadUserInfo();
            }
        }, 500);

    }

    /**
     * During a forced refresh only the share count changes, since updateDailyShare skips the list
     * while the flag is still set. Otherwise banner, doctors, shares and weekly hot rows are all
     * redrawn. The evaluation card updates only for baby status 2, history always updates, and the
     * flag is cleared last so the steps above still see it.
     */
    @Override
    public void showHomeInfo(HomeInfo homeInfo) {
        if (forceRefresh) {
            updateDailyShare(homeInfo.getDay_share());
        } else {
            updateBanner(homeInfo.getTlgc());
            updateDoctorTop(homeInfo.getDoctor_top());
            updateDailyShare(homeInfo.getDay_share());
            updateWeekHot(homeInfo.getWeek_hot());
        }

        if (UserManager.getInstance().loadUser().getBaby_status() == 2) {
            updateEvaluation(homeInfo.getEvaluation());
        }


        updateHistory(homeInfo.getHistory());

        forceRefresh = false;
    }

    @Override
    protected int getFragmentLayoutID() {
        return R.layout.fragment_home;
    }

    /**
     * 1010 and 1014 (the presenter's code for a successful check) start the evaluation directly.
     * 1011 and 1013 ask for confirmation first. 1012 hands the message to the host's purchase
     * dialog. Other codes are ignored. The host activity must
     * be a YxHomeActivity.
     */
    @Override
    public void onEvaluationFailure(int errorCode, String msg) {
        switch (errorCode) {
            case 1010:
            case 1014:
                presenter.loadEvaluation();
                break;
            case 1011:
            case 1013:
                showEvaluateConsumeDialog();
                break;
            case 1012:
                ((YxHomeActivity) getActivity()).showPurchaseDialog(msg);
                break;
        }
    }

    @Subscribe
    public void refreshHomeData(HomeRefreshEvent event) {

        // Type 0 runs a partial reload of home info, type 1 redraws only the header from the
        // stored user, and other types do nothing; the event must be non-null.
        if (event.getHomeEventType() == 0) {
            forceRefresh = true;
            presenter.loadHomeInfo(false);
        } else if (event.getHomeEventType() == 1) {
            updateBabyInfo();
        }

    }

    @Override
    public void showAppVersion(AppVersion appVersion) {
        // Version handling is delegated to HomeViewDispatcher with this fragment as context.
        HomeViewDispatcher.notifyAppVersion(this, appVersion);
    }
}
