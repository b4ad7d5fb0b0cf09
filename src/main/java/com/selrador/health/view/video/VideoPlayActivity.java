package com.selrador.health.view.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.h2;
import com.google.android.exoplayer2.i1;
import com.google.android.exoplayer2.j1;
import com.google.android.exoplayer2.l2.b_2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.q1;
import com.google.android.exoplayer2.s1;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.t1;
import com.google.android.exoplayer2.u1;
import com.google.android.exoplayer2.video.v;
import com.google.android.exoplayer2.video.z;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.exo.ui.PlayerView;
import com.selrador.health.player.PlayerController;
import com.selrador.health.model.bean.ShareInfo;
import com.selrador.health.model.bean.Video;
import com.selrador.health.model.bean.event.CollectChangeEvent;
import com.selrador.health.util.Navigator;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Single-video screen. likeState and favoriteState hold 0 or 1 after a presenter reply and decide
 * which presenter call a tap makes.
 */
public class VideoPlayActivity extends BaseActivity<VideoView, VideoPresenter> implements VideoView, View.OnClickListener {
    private ImageView backButton;
    private PlayerView playerView;
    private PlayerController player;
    private ImageView likeButton;
    private ImageView favoriteButton;
    private ImageView shareButton;
    private AppCompatTextView titleView;
    private AppCompatImageView playIcon;
    private ProgressBar progressBar;
    private VideoPresenter presenter;
    private int videoId;
    private int likeState;
    private int favoriteState;
    private String videoUrl;
    private String title;
    /**
     * Default values until bindVideo copies them from the video's link class.
     */
    private int linkClassId = 1;
    private int linkClassType = -1;

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        findViewById(R.id.play_pause).setOnClickListener(this);
    }

    /**
     * Runs on every showVideo call: attach, load the URL and restore, then register listeners.
     */
    private void setupPlayer() {
        player.attachPlayer(getApplicationContext());
        player.setResizeMode(2);
        player.playUrl(getApplicationContext(), videoUrl);
        player.restorePlayback();
        // Activity.recreate is registered as the controller's listener, so whatever that listener
        // reports rebuilds the screen.
        player.addListener(this::recreate);
        player.getPlayer().j(new s1.e() {
            @Override
            public void onRepeatModeChanged(int repeatMode) {
                u1.r(this, repeatMode);
            }

            @Override
            public void z() {
                t1.q(this);
            }

            @Override
            public void p(List cues) {
                u1.u(this, cues);
            }

            @Override
            public void t(ExoPlaybackException error) {
                u1.o(this, error);
            }

            @Override
            public void A(i1 timeline, int reason) {
                u1.h(this, timeline, reason);
            }

            @Override
            public void a(boolean shuffleModeEnabled) {
                u1.t(this, shuffleModeEnabled);
            }

            @Override
            public void d0(s1 player, s1.d events) {
                u1.e(this, player, events);
            }

            @Override
            public void Y(boolean loading) {
                u1.s(this, loading);
            }

            @Override
            public void Q(boolean playWhenReady, int playbackState) {
                u1.k(this, playWhenReady, playbackState);
            }

            @Override
            public void V(j1 mediaItem) {
                u1.i(this, mediaItem);
            }

            @Override
            public void d(z videoSize) {
                u1.y(this, videoSize);
            }

            @Override
            public void f(s1.f oldPosition, s1.f newPosition, int reason) {
                u1.p(this, oldPosition, newPosition, reason);
            }

            @Override
            public void w(boolean enabled) {
                u1.f(this, enabled);
            }

            @Override
            public void o(int width, int height, int unappliedRotation, float pixelWidthHeightRatio) {
                v.a(this, width, height, unappliedRotation, pixelWidthHeightRatio);
            }

            @Override
            public void j0(int reason, boolean newPlayWhenReady) {
                u1.d(this, reason, newPlayWhenReady);
            }

            @Override
            public void h(boolean playWhenReady, int reason) {
                t1.m(this, playWhenReady, reason);
            }

            @Override
            public void a0(Metadata metadata) {
                u1.j(this, metadata);
            }

            @Override
            public void l0(boolean isPlaying) {
                // A true isPlaying hides the play icon and sets the progress bar maximum; false
                // shows the icon again.
                if (isPlaying) {
                    // The long is narrowed to int, so values above 2,147,483,647 wrap negative;
                    // updateProgress narrows the position the same way.
                    progressBar.setMax((int) player.getPlayer().H());
                    playIcon.setVisibility(View.GONE);
                } else {
                    playIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void k(int playbackState) {
                t1.n(this, playbackState);
            }

            @Override
            public void Z(int width, int height) {
                u1.v(this, width, height);
            }

            @Override
            public void e(q1 error) {
                u1.l(this, error);
            }

            @Override
            public void j(boolean isLoading) {
                t1.e(this, isLoading);
            }

            @Override
            public void P(int reason) {
                u1.m(this, reason);
            }

            @Override
            public void T(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.k trackSelections) {
                u1.x(this, trackGroups, trackSelections);
            }

            @Override
            public void i0(b_2 cueGroup) {
                u1.c(this, cueGroup);
            }

            @Override
            public void D(List cues) {
                u1.b(this, cues);
            }

            @Override
            public void g(int state) {
                u1.n(this, state);
            }

            @Override
            public void C(s1.b_2 events) {
                u1.a(this, events);
            }

            @Override
            public void s(h2 timeline, Object manifest, int reason) {
                t1.u(this, timeline, manifest, reason);
            }

            @Override
            public void J(h2 timeline, int reason) {
                u1.w(this, timeline, reason);
            }

            @Override
            public void y() {
                u1.q(this);
            }
        });

        playerView.setProgressUpdateListener(this::updateProgress);
    }

    /**
     * Only the playback position is shown; the buffered position is ignored.
     */
    private void updateProgress(long position, long bufferedPosition) {
        progressBar.setProgress((int) position);
    }

    private void bindVideo(Video video) {
        // Requires getLink_class() to be non-null; otherwise a NullPointerException is thrown
        // after videoUrl is set but before any view changes.
        videoUrl = video.getUrl();

        linkClassId = video.getLink_class().getFive_id();
        linkClassType = video.getLink_class().getFive_type();
        title = video.getLink_class().getTitle();
        likeState = video.getIs_good();
        favoriteState = video.getIs_favorite();

        titleView.setText(title);
        // Any positive state shows the selected icon; 0 or a negative value shows the plain one.
        if (likeState > 0) {
            likeButton.setImageResource(R.drawable.ic_like_selected);
        } else {
            likeButton.setImageResource(R.drawable.ic_like);
        }

        if (favoriteState > 0) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_selected);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorite);
        }
    }

    /**
     * Load errors leave the screen unchanged.
     */
    @Override
    public void onLoadError(String message, int code) {

    }

    @Override
    public void showVideo(Video video) {
        bindVideo(video);
        setupPlayer();
    }

    @Override
    protected VideoPresenter initPresenter() {
        presenter = new VideoPresenter(this);
        return presenter;
    }

    /**
     * Share info is not stored here; the share button uses a fixed link.
     */
    @Override
    public void showShareInfo(ShareInfo shareInfo) {

    }

    @Override
    public void showUnliked() {
        likeState = 0;
        likeButton.setImageResource(R.drawable.ic_like);
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        // videoId stays 0 when the extra is absent.
        Video video = intent.getParcelableExtra("intent_video");
        if (video != null) {
            videoId = video.getId();
        }
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.iv_close);
        playerView = findViewById(R.id.player_view);
        likeButton = findViewById(R.id.iv_like);
        favoriteButton = findViewById(R.id.iv_favorite);
        shareButton = findViewById(R.id.iv_share);
        playIcon = findViewById(R.id.play_icon);
        progressBar = findViewById(R.id.progress_bar);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);

        bindClickListeners();
    }

    @Override
    public void showFavorited() {
        favoriteState = 1;
        favoriteButton.setImageResource(R.drawable.ic_favorite_selected);
        EventBus.getDefault().l(new CollectChangeEvent());
    }

    @Override
    public void showLiked() {
        likeState = 1;
        likeButton.setImageResource(R.drawable.ic_like_selected);
    }

    @Override
    public void showUnfavorited() {
        favoriteState = 0;
        favoriteButton.setImageResource(R.drawable.ic_favorite);
        EventBus.getDefault().l(new CollectChangeEvent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == likeButton) {
            // 0 means not yet liked; any other value sends a removal.
            if (likeState == 0) {
                presenter.addLike(videoId, 2);
            } else {
                presenter.removeLike(videoId, 2);
            }
        } else if (v == favoriteButton) {
            if (favoriteState == 0) {
                presenter.addFavorite(videoId, 2);
            } else {
                presenter.removeFavorite(videoId, 2);
            }
        } else if (v == shareButton) {
            // A fixed link and title, not taken from the loaded video.
            UMWeb web = new UMWeb("https://share.example/");
            web.setTitle("示例公司");
            web.setDescription("示例公司");
            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .open();
        } else if (v == titleView) {
            Navigator.openLesson(this, linkClassId, linkClassType);
        } else if (v.getId() == R.id.play_pause) {
            // Not null-checked, so this tap needs the player attached by setupPlayer first.
            boolean playWhenReady = player.getPlayer().o();
            player.setPlayWhenReady(!playWhenReady);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        player = new PlayerController();
        player.setPlayerView(playerView);
        player.restoreState(savedInstanceState);
        // The int id becomes a string by concatenation, so 42 becomes "42". 0 is the same flag the
        // feed screen uses for its first load.
        presenter.loadVideoById("" + videoId, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also expects an attached player; the position is reported before the controller is told
        // to pause.
        long positionMs = player.getPlayer().Q();
        presenter.recordWatchTime("" + videoId, positionMs);
        player.onPause();
        UMShareAPI.get(this).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state saved here is read back by restoreState in onCreate.
        player.saveState(outState);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_video_play;
    }
}
