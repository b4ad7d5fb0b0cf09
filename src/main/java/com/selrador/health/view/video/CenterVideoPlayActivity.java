/*
 * Plays either one video fetched through the presenter or, when the intent's "is_analyse_video"
 * flag is set, every passed-in URL back to back. onCreate builds the PlayerController, restores
 * its saved state, wires the control listener and then starts one of the two paths. Presenter
 * replies come back through the VideoView callbacks, which update currentVideo and the favorite
 * and next controls. Watch time goes to the presenter when playback ends and again in onDestroy,
 * but only after showVideo has set videoReady. The activity also listens on EventBus for payment
 * success and reloads the current video.
 */
package com.selrador.health.view.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.exoplayer2.Player;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.exo.ui.PlayerControlListener;
import com.selrador.health.exo.ui.PlayerView;
import com.selrador.health.player.PlayerController;
import com.selrador.health.model.bean.ShareInfo;
import com.selrador.health.model.bean.Video;
import com.selrador.health.model.bean.event.PaySuccessEvent;
import com.selrador.health.model.bean.event.RefreshLessonEvent;
import com.selrador.health.view.dialog.ExitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class CenterVideoPlayActivity extends BaseActivity<VideoView, VideoPresenter> implements VideoView {
    private VideoPresenter presenter;
    protected PlayerController player;
    protected PlayerView playerView;
    private ShareInfo shareInfo;
    private Video currentVideo;
    private ArrayList<Video> videoList;
    private String nextVideoId = "-1";
    /**
     * True only from a showVideo reply until an onLoadError; both watch-time reports check it.
     */
    private boolean videoReady = false;
    /**
     * Read from the intent; in onCreate it chooses list playback over a server lookup.
     */
    private boolean isAnalyseVideo = false;

    @Override
    protected VideoPresenter initPresenter() {
        // The presenter is also kept in a field so the control listener and event handlers can
        // call it.
        return presenter = new VideoPresenter(this);
    }

    @Override
    public void showShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        // Only the first entry becomes currentVideo, and the whole list is played only on the
        // analyse path; with a missing or empty list, currentVideo stays null.
        videoList = intent.getParcelableArrayListExtra("center_video_play_videos");
        if (videoList != null && videoList.size() > 0) {
            currentVideo = videoList.get(0);
        }
        isAnalyseVideo = intent.getBooleanExtra("is_analyse_video", false);
    }

    @Override
    protected void initView() {
        playerView = findViewById(R.id.player_view);
    }

    @Override
    public void showFavorited() {
        currentVideo.setIs_favorite(1);
        playerView.setCollectSelected(true);
    }

    @Override
    public void onLoadError(String errorMessage, int errorCode) {
        videoReady = false;

        // 2004 keeps the next button shown, 2003 closes the screen, 2001 and 2002 open the exit
        // dialog, and any other code only clears videoReady.
        if (errorCode == 2004) {
            playerView.setNextButtonVisible(true);
        } else if (errorCode == 2003) {
            finish();
        } else if (errorCode == 2001 || errorCode == 2002) {
            // 跳弹窗
            showErrorDialog();
        }
    }

    /**
     * This player has no like control; like replies change nothing here.
     */
    @Override
    public void showLiked() {
    }

    @Override
    public void showUnliked() {
    }

    @Override
    public void showUnfavorited() {
        currentVideo.setIs_favorite(0);
        playerView.setCollectSelected(false);
    }

    private void setupControlListener() {
        playerView.setInterActionWithCustomControlView(new PlayerControlListener() {
            @Override
            public void onPlay() {
                player.onStop();
            }

            @Override
            public void onNextVideo() {
                Log.e("MyLog", " onVideoNextPlay >>> ");
                // The reply arrives in showVideo, which replaces currentVideo, or in onLoadError;
                // appending "" turns the ids into strings.
                presenter.loadVideoByLink(currentVideo.getNext_video_id() + "",
                        currentVideo.getFive_id() + "",
                        currentVideo.getFive_type());
            }

            @Override
            public void onBack() {
                // The activity closes only when the controller does not consume the back press.
                if (!player.onBackPressed()) {
                    finish();
                }
            }

            @Override
            public void onCollect(boolean isCollect) {
                Log.e("MyLog", " onVideoCollect >>> " + isCollect);
                // The cached is_favorite flag picks add or remove; the flag and icon change only
                // when showFavorited or showUnfavorited runs, so a second tap before that reply
                // sends the same request again.
                if (currentVideo.getIs_favorite() == 0) {
                    // 收藏
                    presenter.addFavorite(currentVideo.getId(), 1);
                } else {
                    // 取消收藏
                    presenter.removeFavorite(currentVideo.getId(), 1);
                }
            }

            @Override
            public void onShare() {
                // Sharing does nothing until loadShareInfo has delivered info through
                // showShareInfo.
                if (shareInfo != null) {
                    UMWeb web = new UMWeb(shareInfo.getUrl());
                    web.setTitle(shareInfo.getTitle());
                    web.setThumb(new UMImage(CenterVideoPlayActivity.this, shareInfo.getPic()));
                    web.setDescription(shareInfo.getContent());
                    new ShareAction(CenterVideoPlayActivity.this).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .open();
                }
            }

            @Override
            public void onReplay() {
                player.preparePlayer();
            }
        });
    }

    /**
     * Each URL goes to addSource in list order before playback is restored. This path never calls
     * showVideo, so videoReady stays false and no watch time is recorded.
     */
    private void playVideoList() {
        player.clearMediaSources();
        // On this path the next button is shown without checking any next video id.
        playerView.setNextButtonVisible(true);
        for (int i = 0; i < videoList.size(); i++) {
            Video video = videoList.get(i);
            player.addSource(getApplicationContext(), video.getUrl());
        }
        player.preparePlayer();
    }

    private void playCurrentVideo() {
        // Clearing first leaves only this URL queued, replacing a list or an earlier video.
        player.clearMediaSources();
        player.addSource(getApplicationContext(), currentVideo.getUrl());
        player.preparePlayer();
    }

    private void showErrorDialog() {
        ExitDialog dialog = new ExitDialog(this);
        dialog.show();
    }

    @Override
    public void showVideo(Video video) {
        videoReady = true;
        currentVideo = video;
        // The next button shows only when the server names a next video.
        if (video.getNext_video_id() == null || currentVideo.getNext_video_id().equals("-1")) {
            playerView.setNextButtonVisible(false);
        } else {
            playerView.setNextButtonVisible(true);
        }
        // Any is_favorite value above zero counts as favorited.
        if (currentVideo.getIs_favorite() > 0) {
            playerView.setCollectSelected(true);
        } else {
            playerView.setCollectSelected(false);
        }
        playCurrentVideo();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_center_video_play;
    }

    @Override
    public void onBackPressed() {
        if (!player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        player.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window, and
        // FLAG_KEEP_SCREEN_ON stops the display sleeping during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().register(this);
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this, false);

        // The portrait player height in pixels, as the helper expects.
        int playerHeight = getResources().getDimensionPixelSize(R.dimen.player_height);
        player = new PlayerController(this, playerView, playerHeight);
        player.initializePlayer(getApplicationContext());
        // With repeat off, the player reaches STATE_ENDED at the end, which the listener below
        // reacts to.
        player.getPlayer().setRepeatMode(Player.REPEAT_MODE_OFF);

        // savedInstanceState is null on a fresh start and holds what player.onSaveInstanceState wrote in
        // onSaveInstanceState after recreation.
        player.restoreState(savedInstanceState);
        player.getPlayer().addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    if (videoReady) {
                        // The position is cut to whole seconds and one is added: 90500 ms gives 90
                        // + 1 = 91, and exactly 90000 ms also gives 91.
                        long second = (player.getPlayer().getCurrentPosition() / 1000) + 1;
                        presenter.recordWatchTime(currentVideo.getId() + "", second);
                        // Lets subscribers refresh lesson data after a finished video.
                        EventBus.getDefault().post(new RefreshLessonEvent());
                    }
                }
            }
        });
        setupControlListener();
        // The list path never calls loadVideoByLink; the other path needs currentVideo set from
        // the intent.
        if (isAnalyseVideo) {
            playVideoList();
        } else {
            presenter.loadVideoByLink(currentVideo.getId() + "",
                    currentVideo.getFive_id() + "",
                    currentVideo.getFive_type());
        }
        // Share info is requested once per creation, independent of which video plays.
        presenter.loadShareInfo("1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Watch time is read from the player before player.release runs at the end of this
        // method.
        if (videoReady) {
            long second = (player.getPlayer().getCurrentPosition() / 1000) + 1;
            presenter.recordWatchTime(currentVideo.getId() + "", second);
        }
        // Posted even when no watch time was recorded.
        EventBus.getDefault().post(new RefreshLessonEvent());
        player.release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        player.onPause();
    }

    /**
     * Delivered only while registered, from onCreate until onDestroy; it reloads by the current id
     * so the new reply goes through showVideo again.
     */
    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        // 购买成功，重新请求视频数据
        presenter.loadVideoByLink(currentVideo.getId() + "",
                currentVideo.getFive_id() + "",
                currentVideo.getFive_type());
    }

    @Override
    public void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // This is the state that restoreState reads back in onCreate after recreation.
        player.onSaveInstanceState(bundle);
    }
}
