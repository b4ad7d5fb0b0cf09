/*
 * Plays one video full screen, with like, favorite, share, lesson and play-pause controls. The
 * video arrives from the intent as a parcel, but only its id is kept; the presenter loads the full
 * record by that id, and showVideo binds its title and flags to the views before building the
 * player. Like and favorite states are held as ints that choose both the icon and the request a
 * tap sends, and they change only when the presenter confirms. A progress bar follows playback,
 * with its maximum set to the duration each time playing starts.
 */
package com.selrador.health.view.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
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
    private ShareInfo shareInfo;
    private int videoId;
    /**
     * A value of 1 or more shows the selected icon and makes the next tap a removal; 0 makes it an
     * addition.
     */
    private int likeState;
    private int favoriteState;
    private String videoUrl;
    private String title;
    /**
     * Lesson id and type used by the title tap; bindVideo replaces them from the video's link
     * class.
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
     * Needs the videoUrl that bindVideo stores. The listener is added after initializePlayer
     * because getPlayer is read there, and the player view's progress callback then drives the
     * bar.
     */
    private void setupPlayer() {
        player.initializePlayer(getApplicationContext());
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        player.addSource(getApplicationContext(), videoUrl);
        player.preparePlayer();
        // Activity.recreate is registered as the controller's error listener, so a playback error
        // it reports rebuilds the screen.
        player.setErrorListener(this::recreate);
        player.getPlayer().addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    // Duration and progress are both in milliseconds, so a 95-second video gives a
                    // maximum of 95000, and a position of 47500 fills half the bar.
                    progressBar.setMax((int) player.getPlayer().getDuration());
                    playIcon.setVisibility(View.GONE);
                } else {
                    playIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        playerView.setProgressUpdateListener(this::updateProgress);
    }

    private void updateProgress(long position, long bufferedPosition) {
        // Only the playback position is shown; the buffered position is not drawn.
        progressBar.setProgress((int) position);
    }

    private void bindVideo(Video video) {
        videoUrl = video.getUrl();

        // The title, lesson id and lesson type all come from the video's link class, not from the
        // video itself.
        linkClassId = video.getLink_class().getFive_id();
        linkClassType = video.getLink_class().getFive_type();
        title = video.getLink_class().getTitle();
        likeState = video.getIs_good();
        favoriteState = video.getIs_favorite();

        titleView.setText(title);
        // Any positive flag counts as set.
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

    @Override
    public void onLoadError(String message, int code) {

    }

    @Override
    public void showVideo(Video video) {
        // Binding comes first because setupPlayer reads the URL that bindVideo stores.
        bindVideo(video);
        setupPlayer();
    }

    @Override
    protected VideoPresenter initPresenter() {
        presenter = new VideoPresenter(this);
        return presenter;
    }

    /**
     * Stored for the share button.
     */
    @Override
    public void showShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public void showUnliked() {
        likeState = 0;
        likeButton.setImageResource(R.drawable.ic_like);
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        // Only the id is kept from the parceled video. If the extra is missing, videoId stays 0
        // and "0" is the id requested.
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

        // All taps are routed to onClick, which tells them apart by view identity or, for
        // play_pause, by id.
        bindClickListeners();
    }

    @Override
    public void showFavorited() {
        favoriteState = 1;
        favoriteButton.setImageResource(R.drawable.ic_favorite_selected);
        EventBus.getDefault().post(new CollectChangeEvent());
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
        EventBus.getDefault().post(new CollectChangeEvent());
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
            // The request follows the stored state; the icon changes only in showLiked or
            // showUnliked.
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
        } else if (v == shareButton && shareInfo != null) {
            // Link, title and description come from the share info.
            UMWeb web = new UMWeb(shareInfo.getUrl());
            web.setTitle(shareInfo.getTitle());
            web.setThumb(new UMImage(this, shareInfo.getPic()));
            web.setDescription(shareInfo.getContent());
            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .open();
        } else if (v == titleView) {
            // The lesson id and type are used as bindVideo left them, or the defaults 1 and -1 if
            // no video was bound.
            Navigator.openLesson(this, linkClassId, linkClassType);
        } else if (v.getId() == R.id.play_pause) {
            boolean playWhenReady = player.getPlayer().getPlayWhenReady();
            player.setPlayWhenReady(!playWhenReady);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // playerView and presenter are read here, so both must already be set by initView and
        // initPresenter; restoreState receives the saved bundle, which is null on a fresh start.
        player = new PlayerController();
        player.setPlayerView(playerView);
        player.restoreState(savedInstanceState);
        presenter.loadVideoById("" + videoId, 0);
        presenter.loadShareInfo("1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only with an attached player; the position (seconds, as the lesson player sends it) is
        // reported before the player is released.
        if (player.getPlayer() != null) {
            // Integer division comes first and then one is added, so 12,999 ms is reported as 13
            // seconds and 0 ms as 1.
            long second = (player.getPlayer().getCurrentPosition() / 1000) + 1;
            presenter.recordWatchTime("" + videoId, second);
            player.release();
        }
        // The share SDK is released even if no player was created.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and state saving are passed straight through to the controller.
        player.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        player.onSaveInstanceState(outState);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_video_play;
    }
}
