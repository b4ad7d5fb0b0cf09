/*
 * Shows one expert reaction video: a player, a tab row of phases, a horizontal list of the clips
 * in the selected phase, and a vertical list of other videos. onCreate starts three requests using
 * the video read by getExtraFromBundle. showPhases builds the tabs and requests the first phase's
 * clips; showDetailVideos fills the clip list and, when no clip is current, makes the first clip
 * current. refreshVideoInfo shows a clip's text and its like and favourite state, and uses the
 * album type and the user's VIP fields to decide whether the source is loaded or the VIP prompt is
 * shown. Praise and favourite requests go through the presenter, and their success callbacks
 * update both the state fields and currentVideo.
 */
package com.selrador.health.view.expert.reaction.video_play;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.user.UserManager;
import com.selrador.health.exo.ui.PlayerControlListener;
import com.selrador.health.exo.ui.PlayerView;
import com.selrador.health.player.PlayerController;
import com.selrador.health.model.bean.ExpertReactionVideo;
import com.selrador.health.model.bean.ReactionDetailVideo;
import com.selrador.health.model.bean.ReactionPhase;
import com.selrador.health.model.bean.ShareInfo;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.event.PaySuccessEvent;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.ScaleAnimations;
import com.selrador.health.view.expert.reaction.adapter.ReactionDetailCityAdapter;
import com.selrador.health.view.expert.reaction.adapter.ReactionDetailVideoAdapter;
import com.selrador.health.view.widget.indicator.ColorLineIndicator;
import com.selrador.health.view.widget.indicator.ScaleTransitionIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReactionDetailActivity extends BaseActivity<VideoPlayView, VideoPlayPresenter>
        implements VideoPlayView, View.OnClickListener {

    private VideoPlayPresenter presenter;
    protected PlayerView playerView;
    protected PlayerController playerHelper;

    /**
     * Video from the launching intent; its id drives every phase and clip request and is
     * overwritten when another video is picked in videoList.
     */
    private ExpertReactionVideo reactionVideo;
    private TextView titleText;
    private TextView subtitleText;
    private TextView contentText;
    private RecyclerView phaseList;
    private RecyclerView videoList;

    private AppCompatImageView goodButton;
    private AppCompatImageView collectButton;
    private AppCompatImageView shareButton;
    private MagicIndicator phaseIndicator;
    private Group vipGroup;
    private AppCompatImageView backButton;
    private AppCompatTextView vipButton;

    /**
     * phaseAdapter holds the clips of the selected phase in the horizontal list; videoAdapter
     * holds the other videos in the vertical list.
     */
    private ReactionDetailVideoAdapter phaseAdapter;
    private ReactionDetailCityAdapter videoAdapter;

    /**
     * Tab titles from the latest showPhases, read by the navigator adapter by index.
     */
    private List<String> phaseNames;
    /**
     * Clip now shown; null before the first showDetailVideos and after a pick in videoList, which
     * makes the next showDetailVideos choose the first clip.
     */
    private ReactionDetailVideo currentVideo;
    /**
     * goodState and collectState copy currentVideo's is_good and is_favorite: 0 means not set and
     * anything else means set, and the value chooses which request a tap sends.
     */
    private int goodState;
    private int collectState;

    /**
     * Filled by showShareInfo; until then shareVideo only shows a toast.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;


    /**
     * Enables the custom controls and routes their buttons: back finishes only if the controller
     * does not consume it, replay prepares the player again, and collect and share reuse the logic
     * of the buttons below the player.
     */
    private void setupPlayerListener() {
        playerView.setCustomControlsEnabled(true);
        playerView.setInterActionWithCustomControlView(new PlayerControlListener() {
            @Override
            public void onPlay() {
                playerHelper.onStop();
            }

            @Override
            public void onNextVideo() {
                Log.e("MyLog", " onVideoNextPlay >>> ");
            }

            @Override
            public void onBack() {
                if (!playerHelper.onBackPressed()) {
                    finish();
                }
            }

            @Override
            public void onCollect(boolean isCollect) {
                // The control view's collect callback toggles the favourite with the same rule
                // as collectButton; isCollect is only logged. It does nothing while currentVideo is
                // null, that is until the first showDetailVideos.
                if (currentVideo == null) return;
                if (collectState == 0) {
                    presenter.collect(currentVideo.getId(), 3);
                } else {
                    presenter.cancelCollect(currentVideo.getId(), 3);
                }
                Log.e("MyLog", " onVideoCollect >>> " + isCollect);
            }

            @Override
            public void onShare() {
                // The share callback opens the share panel.
                shareVideo();
            }

            @Override
            public void onReplay() {
                playerHelper.preparePlayer();
            }

        });
    }

    @Override
    protected VideoPlayPresenter initPresenter() {
        presenter = new VideoPlayPresenter(this);
        return presenter;
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        Log.e("MyLog", "getExtraFromBundle");
        // Launches must carry the "intent_reaction_video" extra, since onCreate reads its id.
        if (intent != null) {
            reactionVideo = intent.getParcelableExtra("intent_reaction_video");
        }
    }

    @Override
    protected void initView() {
        bindViews();
        initPhaseIndicator();
        initPhaseList();
        initVideoList();
        playerView = findViewById(R.id.player_view_reaction);
        playerView.requestFocus();
    }

    private void initPhaseIndicator() {
        phaseIndicator = findViewById(R.id.phaseIndicator);
    }

    private void bindViews() {
        titleText = findViewById(R.id.title);
        subtitleText = findViewById(R.id.subtitle);
        contentText = findViewById(R.id.content);
        vipGroup = findViewById(R.id.group_vip);
        backButton = findViewById(R.id.backButton);
        vipButton = findViewById(R.id.vip);
        goodButton = findViewById(R.id.goodButton);
        collectButton = findViewById(R.id.collectButton);
        shareButton = findViewById(R.id.shareButton);
        backButton.setOnClickListener(this);
        goodButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        vipButton.setOnClickListener(this);
    }

    private void initVideoList() {
        videoList = findViewById(R.id.city_list);
        videoList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        videoList.setNestedScrollingEnabled(false);
        videoAdapter = new ReactionDetailCityAdapter();
        videoList.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener((adapter, view, position) -> onVideoItemClick(adapter, view, position));
    }

    private void initPhaseList() {
        phaseList = findViewById(R.id.rv_list);
        phaseList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        phaseAdapter = new ReactionDetailVideoAdapter();
        phaseList.setAdapter(phaseAdapter);
        phaseAdapter.setOnItemClickListener((adapter, view, position) -> onPhaseItemClick(adapter, view, position));
    }

    /**
     * Picking another video puts the new id into reactionVideo, clears currentVideo and reloads
     * phases. showPhases then requests the first phase's clips, and showDetailVideos makes its
     * first clip current. The vertical list itself is not reloaded.
     */
    private void onVideoItemClick(BaseQuickAdapter adapter, View view, int position) {
        ReactionDetailVideo video = videoAdapter.getItem(position);
        reactionVideo.setId(video.getId());

        currentVideo = null;

        presenter.loadPhases("" + video.getId());

    }


    private void onPhaseItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Playback is paused first, so a clip the user may not watch does not leave the previous
        // one running behind the VIP prompt.
        playerHelper.setPlayWhenReady(false);
        currentVideo = phaseAdapter.getItem(position);
        refreshVideoInfo();
    }

    /**
     * clearStartPosition makes each new clip start from its beginning rather than from a kept
     * start position.
     */
    private void loadPlayerSource() {
        playerHelper.clearMediaSources();
        playerHelper.addSource(getApplicationContext(), currentVideo.getUrl());
        playerHelper.clearStartPosition();
        playerHelper.preparePlayer();
        playerHelper.setPlayWhenReady(true);
    }

    private void refreshVideoInfo() {
        // With no current clip, nothing is shown or loaded.
        if (currentVideo != null) {
            titleText.setText(currentVideo.getTitle());
            subtitleText.setText(currentVideo.getAlbum_title());
            contentText.setText(currentVideo.getContent());
            goodState = currentVideo.getIs_good();
            collectState = currentVideo.getIs_favorite();

            if (goodState > 0) {
                goodButton.setImageResource(R.drawable.ic_btn_like_focus);
            } else {
                goodButton.setImageResource(R.drawable.ic_btn_like);
            }
            if (collectState > 0) {
                collectButton.setImageResource(R.drawable.iv_btn_collect_focus);
                playerView.setCollectSelected(true);
            } else {
                collectButton.setImageResource(R.drawable.iv_btn_collect);
                playerView.setCollectSelected(false);
            }

            // Album type 2 plays only for a user with vip_type above 0 and vip_is_late equal to 0.
            // For example, vip_type 1 with vip_is_late 1 shows the VIP group and loads nothing.
            // Any other album type plays at once.
            UserBean user = UserManager.getInstance().loadUser();
            if (currentVideo.getAlbum_type() == 2) {
                if (user.getVip_type() > 0) {
                    if (user.getVip_is_late() == 0) {//已订阅并可以看
                        vipGroup.setVisibility(View.GONE);
                        loadPlayerSource();
                    } else {
                        vipGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    vipGroup.setVisibility(View.VISIBLE);
                }
            } else {
                vipGroup.setVisibility(View.GONE);
                loadPlayerSource();
            }
        }
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_reaction_detail;
    }

    @Override
    public void onBackPressed() {
        // The player controller gets the back press first; only when it returns false does the
        // activity handle it.
        if (!playerHelper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Like and favourite taps are ignored until a clip is current; back, share and VIP work at
        // any time.
        if (v == backButton) {
            finish();
        } else if (v == goodButton && currentVideo != null) {
            goodButton.startAnimation(ScaleAnimations.createBounceAnimation());
            // goodState 0 sends praise, otherwise cancelPraise. onPraiseSuccess sets the state to 1
            // and onCancelPraiseSuccess sets it to 0.
            if (goodState == 0) {
                presenter.praise(currentVideo.getId(), 3);
            } else {
                presenter.cancelPraise(currentVideo.getId(), 3);
            }
        } else if (v == collectButton && currentVideo != null) {
            collectButton.startAnimation(ScaleAnimations.createBounceAnimation());
            // collectState 0 calls collect, otherwise cancelCollect. onCollectSuccess sets the
            // state to 1 and onCancelCollectSuccess sets it to 0.
            if (collectState == 0) {
                presenter.collect(currentVideo.getId(), 3);
            } else {
                presenter.cancelCollect(currentVideo.getId(), 3);
            }
        } else if (v == shareButton) {
            shareVideo();
        } else if (v == vipButton) {
            Navigator.openJoinSecurity(this, "3");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are passed to the controller as well.
        playerHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // 保持屏幕常亮，不锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Registered here and unregistered in onDestroy; onPaySuccess receives PaySuccessEvent
        // posts.
        EventBus.getDefault().register(this);

        BarUtils.setStatusBarLightMode(this, false);
        // The controller gets the player view and the player_height dimension; restoreState then
        // reapplies what onSaveInstanceState saved.
        playerHelper = new PlayerController(this, playerView, getResources().getDimensionPixelSize(R.dimen.player_height));
        playerHelper.initializePlayer(getApplicationContext());
        playerHelper.restoreState(savedInstanceState);
        setupPlayerListener();

        // Three requests start together: phases, which lead on to the first phase's clips; the
        // vertical video list; and share info, requested with "1".
        presenter.loadPhases("" + reactionVideo.getId());
        presenter.loadVideoList(reactionVideo.getId());
        presenter.loadShareInfo("1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        playerHelper.release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("MyLog", "onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerHelper.onPause();
    }

    /**
     * Re-runs the VIP check with the user loaded at that moment, so a now-allowed paid clip starts
     * playing. Nothing happens while currentVideo is null. A paid clip comes without its url
     * before payment, so the clips of its phase are fetched again (see showDetailVideos).
     */
    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        refreshVideoInfo();
        if (currentVideo != null && TextUtils.isEmpty(currentVideo.getUrl())) {
            presenter.loadDetailVideos(reactionVideo.getId(), currentVideo.getIssue());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerHelper.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Umeng share API, which needs them to complete share flows that
        // return from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        playerHelper.onSaveInstanceState(outState);
    }

    @Override
    public void showPhases(List<ReactionPhase> phases) {
        // Rebuilds the tab row on each call. phases must hold at least one entry, because the
        // first entry's clips are requested at the end.
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        phaseNames = new ArrayList<>(phases.size());

        for (int i = 0; i < phases.size(); i++) {
            phaseNames.add(phases.get(i).getName());
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return phaseNames.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return new ColorLineIndicator(context, R.color.colorAccent);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionIndicator scaleTransitionIndicator = new ScaleTransitionIndicator(context);
                scaleTransitionIndicator.setTypeface(Typeface.DEFAULT_BOLD);
                scaleTransitionIndicator.setText(phaseNames.get(index));
                scaleTransitionIndicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.sp_14));
                scaleTransitionIndicator.setNormalColor(getResources().getColor(R.color.text_second));
                scaleTransitionIndicator.setSelectedColor(getResources().getColor(R.color.text_select));
                // A tab tap marks that tab selected, redraws the titles and requests that phase's
                // clips. currentVideo is kept, so the shown clip stays until one is picked from
                // the list.
                scaleTransitionIndicator.setOnClickListener((View v) -> {
                    phaseIndicator.onPageSelected(index);
                    notifyDataSetChanged();
                    presenter.loadDetailVideos(reactionVideo.getId(), phases.get(index).getId());
                });
                return scaleTransitionIndicator;
            }

        });

        phaseIndicator.setNavigator(commonNavigator);

        presenter.loadDetailVideos(reactionVideo.getId(), phases.get(0).getId());
    }

    @Override
    public void showVideoList(List<ReactionDetailVideo> videos) {
        // Passing null first empties the list before the new data is set.
        videoAdapter.setNewInstance(null);
        videoAdapter.setNewInstance(videos);
    }

    @Override
    public void showDetailVideos(List<ReactionDetailVideo> videos) {
        // Only the first load after currentVideo was cleared picks a clip, so switching tabs keeps
        // the current clip. With no current clip, an empty list throws on get(0).
        if (currentVideo == null) {
            currentVideo = videos.get(0);
            refreshVideoInfo();
        }
        // For example, the current clip has id 42 and an empty url, and the reloaded list has id
        // 42 with a url: that copy becomes current and refreshVideoInfo now loads and plays it.
        for (ReactionDetailVideo video : videos) {
            // The clip shown had no url (paid clip before payment): take its fresh copy.
            if (video.getId() == currentVideo.getId() && TextUtils.isEmpty(currentVideo.getUrl()) && !TextUtils.isEmpty(video.getUrl())) {
                currentVideo = video;
                refreshVideoInfo();
            }
        }
        // Passing null first empties the clip list before the new clips are set.
        if (phaseAdapter != null) {
            phaseAdapter.setNewInstance(null);
            phaseAdapter.setNewInstance(videos);
        }
    }

    @Override
    public void onPraiseSuccess() {
        // Each success callback sets the state field, the value on currentVideo (so a later
        // refreshVideoInfo shows the same state) and the icon; the favourite callbacks also set
        // the player view's collect mark.
        goodState = 1;
        currentVideo.setIs_good(1);
        goodButton.setImageResource(R.drawable.ic_btn_like_focus);
    }

    @Override
    public void onCancelCollectSuccess() {
        collectState = 0;
        currentVideo.setIs_favorite(0);
        playerView.setCollectSelected(false);
        collectButton.setImageResource(R.drawable.iv_btn_collect);
    }

    @Override
    public void onCancelPraiseSuccess() {
        goodState = 0;
        currentVideo.setIs_good(0);
        goodButton.setImageResource(R.drawable.ic_btn_like);
    }

    @Override
    public void onCollectSuccess() {
        collectState = 1;
        currentVideo.setIs_favorite(1);
        playerView.setCollectSelected(true);
        collectButton.setImageResource(R.drawable.iv_btn_collect_focus);
    }

    @Override
    public void showShareInfo(ShareInfo info) {
        // Stores the share link, title and text for later shareVideo calls.
        shareUrl = info.getUrl();
        shareTitle = info.getTitle();
        shareContent = info.getContent();
    }

    private void shareVideo() {
        // Without a share url, only a toast saying the share content is empty appears. Otherwise a
        // web link with title and description opens the share panel, limited to the four listed
        // targets.
        if (TextUtils.isEmpty(shareUrl)) {
            showToast("分享内容为空");
        } else {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);//标题
            web.setDescription(shareContent);//描述

            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .open();
        }

    }

}
