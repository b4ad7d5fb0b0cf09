/*
 * Shows videos as a vertical list that stops on one row at a time, with a single shared player
 * moved to whichever row snaps into view. The presenter first loads the video whose id came with
 * the intent, and the list's load-more hook asks it for further videos. Each video reaches
 * showVideo, which appends a row and starts playback only for the first one. The position field
 * names the row being acted on: snapping and child taps set it, and the like, favorite and
 * playback callbacks update only that row through partial payloads. Share info is loaded once and
 * used when the share button is tapped.
 */
package com.selrador.health.view.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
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
import com.selrador.health.model.bean.SlickVideoPayload;
import com.selrador.health.model.bean.Video;
import com.selrador.health.model.bean.event.CollectChangeEvent;
import com.selrador.health.util.Navigator;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

public class SlickVideoPlayActivity2 extends BaseActivity<VideoView, VideoPresenter> implements VideoView {
    private VideoPresenter presenter;
    private String videoId;
    private VideoListAdapter adapter;
    private PlayerController player;
    private ShareInfo shareInfo;
    private RecyclerView recyclerView;
    private PagerSnapHelper snapHelper;
    /**
     * Index of the row that the player and the presenter callbacks act on; it starts at the first
     * row and is changed by snapping and by child taps.
     */
    private int position = 0;
    /**
     * fiveType starts at -1, so a title tap does nothing until a positive type from a link class
     * is stored. Each video passed to showVideo overwrites both values, and a title tap takes them
     * from the tapped row.
     */
    private int fiveType = -1;
    private int fiveId = 1;
    /**
     * Set while a load-more request is outstanding; showVideo or onLoadError clears it and ends
     * the load-more state.
     */
    private boolean loadingMore;
    /**
     * Ensures that only the first video delivered starts playback; later ones are only appended.
     */
    private boolean firstVideoLoaded;

    /**
     * Chooses the request from the row's stored flag: 0 means not yet a favorite, so it is added,
     * and any other value removes it. The row's flag changes only when the presenter answers
     * through showFavorited or showUnfavorited.
     */
    private void toggleFavorite(BaseQuickAdapter quickAdapter, int position) {
        Video video = (Video) quickAdapter.getItem(position);
        if (video.getIs_favorite() == 0) {
            presenter.addFavorite(video.getId(), 2);
        } else {
            presenter.removeFavorite(video.getId(), 2);
        }
    }

    /**
     * Follows the same pattern for likes: is_good 0 adds a like and anything else removes it, and
     * showLiked or showUnliked later updates the row.
     */
    private void toggleLike(BaseQuickAdapter quickAdapter, int position) {
        Video video = (Video) quickAdapter.getItem(position);
        if (video.getIs_good() == 0) {
            presenter.addLike(video.getId(), 2);
        } else {
            presenter.removeLike(video.getId(), 2);
        }
    }

    /**
     * Reads the row at position and defers playVideo through the RecyclerView's message queue, so
     * the row's player view is looked up after the current call returns rather than while the new
     * row may still be unbound.
     */
    private void loadCurrentVideo() {
        Video video = adapter.getData().get(position);
        if (video == null) {
            return;
        }
        recyclerView.post(() -> playVideo(video));

    }

    /**
     * Requests the next video with an empty id and mode 1, unlike the initial load, which passes
     * the intent's id with mode 0; the flag lets the answer close the load-more state.
     */
    private void loadMore() {
        this.loadingMore = true;
        this.presenter.loadVideoById("", 1);
    }

    private void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Storing the tapped index first makes the later like and favorite callbacks update the
        // tapped row, not the one that was playing.
        this.position = position;
        int id = view.getId();
        if (id == R.id.back_btn) {
            this.finish();
        } else if (id == R.id.tv_video_title) {
            // The lesson of the tapped row, not of the video loaded last.
            Video video = (Video) quickAdapter.getItem(position);
            fiveId = video.getFive_id();
            if (video.getLink_class() != null) {
                fiveType = video.getLink_class().getFive_type();
            }
            if (fiveType > 0) {
                Navigator.openLessonForResult(this, fiveId, fiveType);
            }
        } else if (id == R.id.tv_handle_like) {
            this.toggleLike(quickAdapter, position);
        } else if (id == R.id.tv_handle_collect) {
            this.toggleFavorite(quickAdapter, position);
        } else if (id == R.id.tv_handle_share) {
            this.share();
        } else if (id == R.id.play_pause_layer) {
            // The null check skips the toggle when the controller has no player; otherwise
            // flipping playWhenReady pauses a playing video and resumes a paused one.
            SimpleExoPlayer exoPlayer = this.player.getPlayer();
            if (exoPlayer != null) {
                this.player.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
            }
        }
    }

    private void playVideo(Video video) {
        // The shared controller is pointed at the player view inside the current row before it is
        // initialized.
        PlayerView playerView = (PlayerView) adapter.getViewByPosition(position, R.id.video_view);
        player.setPlayerView(playerView);
        player.initializePlayer(getApplicationContext());
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        // Activity.recreate is registered as the controller's error listener, so a playback error
        // it reports rebuilds the whole screen.
        player.setErrorListener(this::recreate);
        // The listener reads position when it fires, so after a snap it reports to the new row. A
        // play payload carries the duration in milliseconds cut to an int, for example 95000 for a
        // 95-second clip.
        player.getPlayer().addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    SlickVideoPayload payload = new SlickVideoPayload("type_video_play");
                    payload.setDuration((int) player.getPlayer().getDuration());
                    adapter.notifyItemChanged(position, payload);
                } else {
                    adapter.notifyItemChanged(position, new SlickVideoPayload("type_video_pause"));
                }
            }
        });
        // Clearing first keeps exactly one source queued: the current row's URL.
        player.clearMediaSources();
        player.addSource(getApplicationContext(), video.getUrl());
        player.preparePlayer();
    }

    private void share() {
        // Nothing happens until showShareInfo has delivered the share details.
        if (shareInfo != null) {
            UMWeb web = new UMWeb(shareInfo.getUrl());
            web.setTitle(shareInfo.getTitle());
            web.setThumb(new UMImage(this, shareInfo.getPic()));
            web.setDescription(shareInfo.getContent());
            new ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .open();
        }
    }

    @Override
    public void showVideo(Video video) {
        // Every delivered video overwrites the lesson id and, when it has a link class, the lesson
        // type.
        fiveId = video.getFive_id();
        if (video.getLink_class() != null) {
            fiveType = video.getLink_class().getFive_type();
        }
        adapter.addData(video);

        // Only the first delivery starts playback, at position 0; later videos are appended and
        // wait for the user to scroll to them.
        if (!firstVideoLoaded) {
            firstVideoLoaded = true;
            loadCurrentVideo();
        }
        if (loadingMore) {
            loadingMore = false;
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    protected VideoPresenter initPresenter() {
        presenter = new VideoPresenter(this);
        return presenter;
    }

    @Override
    public void showShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public void showUnliked() {
        // These presenter callbacks apply to whichever row position names when the answer arrives.
        // The payload lets the adapter redraw only the like or favorite part of that row.
        adapter.getItem(position).setIs_good(0);
        adapter.notifyItemChanged(position, new SlickVideoPayload("type_video_like"));
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        videoId = intent.getStringExtra("videoId");
    }

    @Override
    protected void initView() {
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this, false);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; onCreate sets
        // it as well.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        recyclerView = findViewById(R.id.recycler_view);
        snapHelper = new PagerSnapHelper();
        // The snap helper makes each fling stop on exactly one row, which the scroll listener then
        // treats as current.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The snapped row is known only once scrolling has stopped. An unchanged index
                // means the user came back to the same row, and playback simply continues.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    Objects.requireNonNull(snapView);
                    int snapPosition = recyclerView.getChildAdapterPosition(snapView);
                    if (position == snapPosition) {
                        return;
                    }
                    position = snapPosition;
                    Video video = adapter.getData().get(position);
                    // The existing player is reused: its source is replaced with the new row's URL
                    // and the player view is moved into that row, without running playVideo again.
                    player.clearMediaSources();
                    player.addSource(getApplicationContext(), video.getUrl());
                    player.preparePlayer();
                    player.switchPlayerView((PlayerView) adapter.getViewByPosition(position, R.id.video_view));
                }
            }
        });
        adapter = new VideoListAdapter();
        // Binds the loading, failed, ended and completed states to views inside the item_load_more
        // layout.
        adapter.getLoadMoreModule()
                .setLoadMoreView(new BaseLoadMoreView() {
                    @Override
                    public View getLoadingView(BaseViewHolder baseViewHolder) {
                        return baseViewHolder.getView(R.id.load_more_loading_view);
                    }

                    @Override
                    public View getLoadFailView(BaseViewHolder baseViewHolder) {
                        return baseViewHolder.getView(R.id.load_more_load_fail_view);
                    }

                    @Override
                    public View getLoadEndView(BaseViewHolder baseViewHolder) {
                        return baseViewHolder.getView(R.id.load_more_load_end_view);
                    }

                    @Override
                    public View getLoadComplete(BaseViewHolder baseViewHolder) {
                        return baseViewHolder.getView(R.id.load_more_load_completed_view);
                    }

                    @Override
                    public View getRootView(ViewGroup viewGroup) {
                        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_load_more, viewGroup, false);
                    }
                });
        // The adapter's load-more module calls loadMore, and the answer returns through showVideo
        // or onLoadError.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMore());
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> onItemChildClick(quickAdapter, view, position));
        recyclerView.setAdapter(adapter);

        // Only the controller is created here; initializePlayer runs later in playVideo, and
        // several methods check getPlayer for null before using it.
        player = new PlayerController();

        // The intent's id with mode 0 fetches the opening video, and the share info is requested
        // alongside it.
        presenter.loadVideoById(videoId, 0);
        presenter.loadShareInfo("1");
    }

    @Override
    public void showFavorited() {
        adapter.getItem(position).setIs_favorite(1);
        adapter.notifyItemChanged(position, new SlickVideoPayload("type_video_collect"));
        // A CollectChangeEvent is posted on the default EventBus after each confirmed favorite
        // change, here and in showUnfavorited.
        EventBus.getDefault().post(new CollectChangeEvent());
    }

    @Override
    public void onLoadError(String message, int code) {
        // A failed load-more still ends the load-more state; other failures change nothing here.
        if (loadingMore) {
            loadingMore = false;
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void showLiked() {
        adapter.getItem(position).setIs_good(1);
        adapter.notifyItemChanged(position, new SlickVideoPayload("type_video_like"));
    }

    @Override
    public void showUnfavorited() {
        adapter.getItem(position).setIs_favorite(0);
        adapter.notifyItemChanged(position, new SlickVideoPayload("type_video_collect"));
        EventBus.getDefault().post(new CollectChangeEvent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK so that its share flows can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // When a result with request code 9527 returns and no player exists yet, the current row
        // is loaded and played.
        if (requestCode == 9527) {
            if (player.getPlayer() == null) {
                loadCurrentVideo();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Watch time (seconds, as the lesson player sends it) is recorded for the row showing,
        // and only while a player exists; the player is released afterwards.
        if (player.getPlayer() != null) {
            // Integer division truncates before one is added: 65,400 ms gives 66 seconds, and 0 ms
            // gives 1.
            long second = (player.getPlayer().getCurrentPosition() / 1000) + 1;
            presenter.recordWatchTime(adapter.getItem(position).getId() + "", second);
            player.release();
        }

        // The share SDK is released whether or not a player existed.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle calls are passed straight to the controller, which handles pause, resume and
        // state saving.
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
        return R.layout.activity_slick_video_play2;
    }
}
