package com.selrador.health.view.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.f2;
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

import java.util.List;
import java.util.Objects;

/**
 * Vertical, page-snapping feed in which one PlayerController plays the snapped row. The field
 * position is the current row, and it is also the row that every like, favorite and share reply
 * updates.
 */
public class SlickVideoPlayActivity2 extends BaseActivity<VideoView, VideoPresenter> implements VideoView {
    private VideoPresenter presenter;
    private String videoId;
    private VideoListAdapter adapter;
    private PlayerController player;
    private ShareInfo shareInfo;
    private RecyclerView recyclerView;
    private l snapHelper;
    private int position = 0;
    /**
     * fiveType starts at -1, so a title tap does nothing until showVideo stores a positive type
     * from a link class. Each video passed to showVideo overwrites both values.
     */
    private int fiveType = -1;
    private int fiveId = 1;
    private boolean loadingMore;
    private boolean firstVideoLoaded;

    /**
     * An is_favorite of 0 adds the favorite and any other value removes it. The reply arrives
     * later in showFavorited or showUnfavorited, which act on position, so position must already
     * name this row.
     */
    private void toggleFavorite(BaseQuickAdapter quickAdapter, int position) {
        Video video = (Video) quickAdapter.a0(position);
        if (video.getIs_favorite() == 0) {
            presenter.addFavorite(video.getId(), 2);
        } else {
            presenter.removeFavorite(video.getId(), 2);
        }
    }

    /**
     * Same rule for likes: an is_good of 0 adds and anything else removes. The reply arrives in
     * showLiked or showUnliked.
     */
    private void toggleLike(BaseQuickAdapter quickAdapter, int position) {
        Video video = (Video) quickAdapter.a0(position);
        if (video.getIs_good() == 0) {
            presenter.addLike(video.getId(), 2);
        } else {
            presenter.removeLike(video.getId(), 2);
        }
    }

    /**
     * get throws IndexOutOfBoundsException when position is past the loaded list; the null check
     * only covers a null element.
     */
    private void loadCurrentVideo() {
        Video video = adapter.getData().get(position);
        if (video == null) {
            return;
        }
        // Posting defers the start until the RecyclerView has had a chance to lay out the row,
        // because playVideo looks up that row's PlayerView.
        recyclerView.post(() -> playVideo(video));

    }

    /**
     * The flag tells showVideo or onLoadError that the reply belongs to a load-more request, so
     * they end the load-more state.
     */
    private void loadMore() {
        this.loadingMore = true;
        this.presenter.loadVideoById("", 1);
    }

    private void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Stored before dispatch because the presenter replies update the row at position, not
        // this argument.
        this.position = position;
        int id = view.getId();
        if (id == R.id.iv_close) {
            this.finish();
        } else if (id == R.id.tv_title) {
            // The lesson opens only once a positive type has been received.
            if (fiveType > 0) {
                Navigator.openLessonForResult(this, fiveId, fiveType);
            }
        } else if (id == R.id.iv_like) {
            this.toggleLike(quickAdapter, position);
        } else if (id == R.id.iv_favorite) {
            this.toggleFavorite(quickAdapter, position);
        } else if (id == R.id.iv_share) {
            this.share();
        } else if (id == R.id.play_pause) {
            // Guarded because the controller may not have attached a player yet.
            f2 exoPlayer = this.player.getPlayer();
            if (exoPlayer != null) {
                this.player.setPlayWhenReady(!exoPlayer.o());
            }
        }
    }

    private void playVideo(Video video) {
        PlayerView playerView = (PlayerView) adapter.getViewByPosition(position, R.id.player_view);
        player.setPlayerView(playerView);
        player.attachPlayer(getApplicationContext());
        player.setResizeMode(2);
        // Activity.recreate is registered as the controller's listener, so whatever that listener
        // reports rebuilds the whole screen.
        player.addListener(this::recreate);
        // Only l0 carries logic; every other override passes straight through.
        player.getPlayer().j(new s1.e() {
            @Override
            public void z() {
                t1.q(this);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                u1.r(this, repeatMode);
            }

            @Override
            public void V(j1 mediaItem) {
                u1.i(this, mediaItem);
            }

            @Override
            public void Q(boolean playWhenReady, int playbackState) {
                u1.k(this, playWhenReady, playbackState);
            }

            @Override
            public void e(q1 error) {
                u1.l(this, error);
            }

            @Override
            public void T(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.k trackSelections) {
                u1.x(this, trackGroups, trackSelections);
            }

            @Override
            public void A(i1 timeline, int reason) {
                u1.h(this, timeline, reason);
            }

            @Override
            public void d0(s1 player, s1.d events) {
                u1.e(this, player, events);
            }

            @Override
            public void g(int state) {
                u1.n(this, state);
            }

            @Override
            public void a(boolean shuffleModeEnabled) {
                u1.t(this, shuffleModeEnabled);
            }

            @Override
            public void t(ExoPlaybackException error) {
                u1.o(this, error);
            }

            @Override
            public void j(boolean isLoading) {
                t1.e(this, isLoading);
            }

            @Override
            public void J(h2 timeline, int reason) {
                u1.w(this, timeline, reason);
            }

            @Override
            public void a0(Metadata metadata) {
                u1.j(this, metadata);
            }

            @Override
            public void s(h2 timeline, Object manifest, int reason) {
                t1.u(this, timeline, manifest, reason);
            }

            @Override
            public void y() {
                u1.q(this);
            }

            @Override
            public void p(List cues) {
                u1.u(this, cues);
            }

            @Override
            public void h(boolean playWhenReady, int reason) {
                t1.m(this, playWhenReady, reason);
            }

            @Override
            public void D(List cues) {
                u1.b(this, cues);
            }

            @Override
            public void o(int width, int height, int unappliedRotation, float pixelWidthHeightRatio) {
                v.a(this, width, height, unappliedRotation, pixelWidthHeightRatio);
            }

            @Override
            public void C(s1.b_2 events) {
                u1.a(this, events);
            }

            @Override
            public void Y(boolean loading) {
                u1.s(this, loading);
            }

            @Override
            public void Z(int width, int height) {
                u1.v(this, width, height);
            }

            @Override
            public void l0(boolean isPlaying) {
                // position is read when the callback fires, so the payload goes to whichever row
                // is current then, not necessarily the row that started playback.
                if (isPlaying) {
                    SlickVideoPayload payload = new SlickVideoPayload("type_video_play");
                    // The long is narrowed to int; a value above 2,147,483,647 wraps to a negative
                    // number.
                    payload.setDuration((int) player.getPlayer().H());
                    adapter.l(position, payload);
                } else {
                    adapter.l(position, new SlickVideoPayload("type_video_pause"));
                }
            }

            @Override
            public void w(boolean enabled) {
                u1.f(this, enabled);
            }

            @Override
            public void d(z videoSize) {
                u1.y(this, videoSize);
            }

            @Override
            public void j0(int reason, boolean newPlayWhenReady) {
                u1.d(this, reason, newPlayWhenReady);
            }

            @Override
            public void i0(b_2 cueGroup) {
                u1.c(this, cueGroup);
            }

            @Override
            public void f(s1.f oldPosition, s1.f newPosition, int reason) {
                u1.p(this, oldPosition, newPosition, reason);
            }

            @Override
            public void k(int playbackState) {
                t1.n(this, playbackState);
            }

            @Override
            public void P(int reason) {
                u1.m(this, reason);
            }
        });
        // Stop, load and restore run after the listener is registered, so events from the new
        // stream reach it.
        player.stopPlayer();
        player.playUrl(getApplicationContext(), video.getUrl());
        player.restorePlayback();
    }

    private void share() {
        // Does nothing until showShareInfo has stored a value.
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
        fiveId = video.getFive_id();
        // Without a link class, fiveType keeps its previous value while fiveId is still replaced.
        if (video.getLink_class() != null) {
            fiveType = video.getLink_class().getFive_type();
        }
        adapter.E(video);

        // Only the first video starts playback here. Later ones arrive while the user scrolls.
        // position is still 0 at this point, so the first row plays.
        if (!firstVideoLoaded) {
            firstVideoLoaded = true;
            loadCurrentVideo();
        }
        // The load-more indicator is ended only for replies to loadMore.
        if (loadingMore) {
            loadingMore = false;
            adapter.b0().p();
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
        // Each reply callback changes the model at position, then refreshes that row with a
        // payload so only the affected icon rebinds.
        adapter.a0(position).setIs_good(0);
        adapter.l(position, new SlickVideoPayload("type_video_like"));
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        videoId = intent.getStringExtra("videoId");
    }

    @Override
    protected void initView() {
        com.blankj.utilcode.util.d.l(this, false);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        recyclerView = findViewById(R.id.recycler_view);
        snapHelper = new l();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling settles, so the video switches once per fling rather
                // than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    // Throws NullPointerException if the snap helper finds no view, for example
                    // when the list is empty.
                    Objects.requireNonNull(snapView);
                    int snapPosition = recyclerView.c0(snapView);
                    // Settling back on the same row leaves the current playback running.
                    if (position == snapPosition) {
                        return;
                    }
                    position = snapPosition;
                    Video video = adapter.getData().get(position);
                    // The new URL is loaded first, and only then is output moved to the new row's
                    // PlayerView.
                    player.stopPlayer();
                    player.playUrl(getApplicationContext(), video.getUrl());
                    player.restorePlayback();
                    player.switchPlayerView((PlayerView) adapter.getViewByPosition(position, R.id.player_view));
                }
            }
        });
        // The adapter is created after the scroll listener; the listener reads the field only when
        // it fires.
        adapter = new VideoListAdapter();
        adapter.b0()
                .setLoadMoreView(new BaseLoadMoreView() {
                    @Override
                    public View b(BaseViewHolder baseViewHolder) {
                        return baseViewHolder.getView(R.id.load_more_loading_view);
                    }

                    @Override
                    public View c(BaseViewHolder baseViewHolder) {
                        return baseViewHolder.getView(R.id.load_more_load_fail_view);
                    }

                    @Override
                    public View d(BaseViewHolder baseViewHolder) {
                        return baseViewHolder.getView(R.id.load_more_load_end_view);
                    }

                    @Override
                    public View e(BaseViewHolder baseViewHolder) {
                        return baseViewHolder.getView(R.id.load_more_load_completed_view);
                    }

                    @Override
                    public View getRootView(ViewGroup viewGroup) {
                        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_load_more, viewGroup, false);
                    }
                });
        adapter.b0().setOnLoadMoreListener(() -> loadMore());
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> onItemChildClick(quickAdapter, view, position));
        recyclerView.setAdapter(adapter);

        // Created before the first load request, because the reply path reaches loadCurrentVideo
        // and playVideo, which use player.
        player = new PlayerController();

        // The second argument is 0 for this first request and 1 in loadMore.
        presenter.loadVideoById(videoId, 0);
        presenter.loadShareInfo("1");
    }

    @Override
    public void showFavorited() {
        adapter.a0(position).setIs_favorite(1);
        adapter.l(position, new SlickVideoPayload("type_video_collect"));
        // Favorite changes are broadcast on EventBus so other screens can refresh their favorites;
        // like changes are not.
        EventBus.getDefault().l(new CollectChangeEvent());
    }

    @Override
    public void onLoadError(String message, int code) {
        // Only a failed load-more is handled; a failed first load leaves the list unchanged.
        if (loadingMore) {
            loadingMore = false;
            adapter.b0().p();
        }
    }

    @Override
    public void showLiked() {
        adapter.a0(position).setIs_good(1);
        adapter.l(position, new SlickVideoPayload("type_video_like"));
    }

    @Override
    public void showUnfavorited() {
        adapter.a0(position).setIs_favorite(0);
        adapter.l(position, new SlickVideoPayload("type_video_collect"));
        EventBus.getDefault().l(new CollectChangeEvent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng share results come back through activity results, so they are forwarded.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // For request code 9527, the current video is reloaded only when the controller has no
        // player.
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
        // Keeps the screen on while this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Watch time is recorded against the videoId from the intent, whichever row is showing,
        // and only while a player exists.
        if (player.getPlayer() != null) {
            long positionMs = player.getPlayer().Q();
            presenter.recordWatchTime(videoId, positionMs);
            player.onPause();
        }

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
        player.saveState(outState);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_slick_video_play2;
    }
}
