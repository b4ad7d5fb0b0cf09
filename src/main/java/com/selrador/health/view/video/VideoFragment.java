/*
 * Plays one video per fragment page and lets the user like it, favorite it, share it, or open its
 * lesson. onCreate reads the page index and video id from the arguments, and onViewCreated builds
 * the PlayerController. lazyFetchData then asks VideoPresenter for a video and for share info. The
 * presenter answers through the VideoView callbacks: showVideo copies the item into the fields and
 * starts playback, and the show* callbacks keep isGood, isFavorite and the icons in step. onClick
 * reads those same fields, so the next click sends the opposite request. onPause releases the
 * player, and onResume rebuilds it from the stored url.
 */
package com.selrador.health.view.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.Player;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.selrador.health.R;
import com.selrador.health.base.BaseFragment;
import com.selrador.health.exo.ui.PlayerView;
import com.selrador.health.player.PlayerController;
import com.selrador.health.model.bean.ShareInfo;
import com.selrador.health.model.bean.Video;
import com.selrador.health.model.bean.event.CollectChangeEvent;
import com.selrador.health.util.Navigator;

import org.greenrobot.eventbus.EventBus;

public class VideoFragment extends BaseFragment<VideoView, VideoPresenter> implements VideoView, View.OnClickListener {

  private ImageView backButton;
  private ImageView likeButton;
  private ImageView favoriteButton;
  private AppCompatImageView playOverlay;
  private ImageView shareButton;
  private ProgressBar progressBar;
  private AppCompatTextView titleView;
  private PlayerView playerView;
  private PlayerController player;
  private ShareInfo shareInfo;

  private String url;
  /**
   * Like state: bindVideo sets it from the server, and showLiked and showUnliked set it to 1 and
   * 0. onClick treats only 0 as not liked.
   */
  private int isGood;
  private int isFavorite;
  /**
   * Id sent with every like and favorite request; bindVideo sets it.
   */
  private int itemId;
  /**
   * Page position from the arguments. Page 0 loads by videoId; every other page asks for a random
   * video.
   */
  private int index;
  private String videoId;
  private VideoPresenter presenter;
  /**
   * These start at 1 and -1 until bindVideo overwrites them. A title click before a video loads
   * passes these defaults to Navigator.openLesson.
   */
  private int fiveId = 1;
  private int fiveType = -1;
  private String title;

  /**
   * The "index" and "videoId" keys must match the ones onCreate reads back.
   */
  public static VideoFragment newInstance(int page, String fiveVideoId) {
    Bundle args = new Bundle();
    args.putInt("index", page);
    args.putString("videoId", fiveVideoId);
    VideoFragment fragment = new VideoFragment();
    fragment.setArguments(args);
    return fragment;

  }

  /**
   * All targets share onClick, which tells them apart by reference, except the play layer, which
   * it matches by id.
   */
  private void bindClickListeners() {
    backButton.setOnClickListener(this);
    likeButton.setOnClickListener(this);
    favoriteButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    titleView.setOnClickListener(this);
    mContentView.findViewById(R.id.play_pause_layer).setOnClickListener(this);
  }

  /**
   * Called from showVideo and again from each onResume that has a url. Sources are cleared before
   * the url is added so the queue holds this video only once.
   */
  private void startPlayback() {
    player.initializePlayer(requireActivity().getApplicationContext());
    playerView.setPlayer(player.getPlayer());
    player.setRepeatMode(Player.REPEAT_MODE_ALL);
    player.clearMediaSources();
    player.addSource(requireActivity().getApplicationContext(), url);
    player.preparePlayer();
    // The method reference binds the activity current at this call. It is rebound each time
    // startPlayback runs; a playback error the controller reports recreates the activity.
    player.setErrorListener(this.requireActivity()::recreate);
    // A fresh listener is added on every call, on the player returned at that moment.
    player.getPlayer().addListener(new Player.Listener() {
      @Override
      public void onIsPlayingChanged(boolean isPlaying) {
        // Each time playing starts, the bar max is refreshed from the duration and the overlay
        // hides. False shows the overlay.
        if (isPlaying) {
          // ExoPlayer reports duration in milliseconds, the same unit updateProgress writes. For
          // example, a 90-second clip gives a max of 90000.
          progressBar.setMax((int) player.getPlayer().getDuration());
          playOverlay.setVisibility(View.GONE);
        } else {
          playOverlay.setVisibility(View.VISIBLE);
        }
      }
    });
    // The view reports both the playback and the buffered position, and both are forwarded.
    playerView.setProgressUpdateListener((currentPosition, bufferedPosition) -> {
      updateProgress(currentPosition, bufferedPosition);
    });
  }

  /**
   * Only the playback position moves the bar; the buffered position is ignored. The position is
   * cast to int to match the max set from the duration.
   */
  private void updateProgress(long currentPosition, long bufferedPosition) {
    progressBar.setProgress((int) currentPosition);
  }

  /**
   * An icon shows the filled state for any value above 0. For example, is_good 3 shows the liked
   * icon.
   */
  private void bindVideo(Video item) {
    url = item.getUrl();
    itemId = item.getId();
    fiveId = item.getLink_class().getFive_id();
    fiveType = item.getLink_class().getFive_type();
    title = item.getLink_class().getTitle();
    isGood = item.getIs_good();
    isFavorite = item.getIs_favorite();
    titleView.setText(title);
    if (isGood > 0) {
      likeButton.setImageResource(R.drawable.ic_video_liked);
    } else {
      likeButton.setImageResource(R.drawable.ic_video_like);
    }
    if (isFavorite > 0) {
      favoriteButton.setImageResource(R.drawable.ic_video_collect_full);
    } else {
      favoriteButton.setImageResource(R.drawable.ic_video_collect);
    }
  }

  @Override
  public void showVideo(Video video) {
    bindVideo(video);
    startPlayback();
  }

  @Override
  protected VideoPresenter createFragmentPresenter() {
    // Kept in a field because onClick and lazyFetchData call it directly.
    presenter = new VideoPresenter(this);
    return presenter;
  }

  @Override
  public void showUnliked() {
    isGood = 0;
    likeButton.setImageResource(R.drawable.ic_video_like);
  }

  @Override
  protected void findView() {
    backButton = mContentView.findViewById(R.id.back_btn);
    playerView = mContentView.findViewById(R.id.video_view);
    likeButton = mContentView.findViewById(R.id.tv_handle_like);
    favoriteButton = mContentView.findViewById(R.id.tv_handle_collect);
    shareButton = mContentView.findViewById(R.id.tv_handle_share);
    playOverlay = mContentView.findViewById(R.id.exo_play);
    progressBar = mContentView.findViewById(R.id.video_list_progress);
    titleView = mContentView.findViewById(R.id.tv_video_title);
    // title stays null until bindVideo runs, so the text is empty on first layout.
    titleView.setText(title);
    bindClickListeners();
  }

  @Override
  public void showShareInfo(ShareInfo shareInfo) {
    this.shareInfo = shareInfo;
  }

  @Override
  public void onLoadError(String msg, int code) {

  }


  @Override
  public void showFavorited() {
    isFavorite = 1;
    favoriteButton.setImageResource(R.drawable.ic_video_collect_full);
    // Favorite changes are broadcast so that other subscribers can refresh; like changes are not
    // broadcast.
    EventBus.getDefault().post(new CollectChangeEvent());
  }

  @Override
  protected int getFragmentLayoutID() {
    return R.layout.fragment_video;
  }

  @Override
  protected void lazyFetchData() {
    // Index 0 sends the stored id with isRandom 0; other pages send an empty id with 1. Share info
    // of type "1" is requested on every fetch.
    if (index == 0) {
      presenter.loadVideoById(videoId, 0);
    } else {
      presenter.loadVideoById("", 1);
    }
    presenter.loadShareInfo("1");
  }

  @Override
  public void showLiked() {
    isGood = 1;
    likeButton.setImageResource(R.drawable.ic_video_liked);
  }

  @Override
  public void showUnfavorited() {
    isFavorite = 0;
    favoriteButton.setImageResource(R.drawable.ic_video_collect);
    EventBus.getDefault().post(new CollectChangeEvent());
  }

  @Override
  public void onClick(View v) {
    // When isGood or isFavorite is 0, the click adds; otherwise it removes. All four requests use
    // link type 2. A share click is ignored until showShareInfo has run. The play layer flips
    // playWhenReady, and onIsPlayingChanged then toggles the overlay.
    if (v == backButton) {
      requireActivity().finish();
    } else if (v == likeButton) {
      if (isGood == 0) {
        presenter.addLike(itemId, 2);
      } else {
        presenter.removeLike(itemId, 2);
      }
    } else if (v == favoriteButton) {
      if (isFavorite == 0) {
        presenter.addFavorite(itemId, 2);
      } else {
        presenter.removeFavorite(itemId, 2);
      }
    } else if (v == shareButton && shareInfo != null) {
      // Shares the link, title and description from the share info.
      UMWeb web = new UMWeb(shareInfo.getUrl());
      web.setTitle(shareInfo.getTitle());//标题
      web.setThumb(new UMImage(requireActivity(), shareInfo.getPic()));
      web.setDescription(shareInfo.getContent());//描述
      new ShareAction(requireActivity())
          .withMedia(web)
          .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
          .open();
    } else if (v == titleView) {
      Navigator.openLesson(requireActivity(), fiveId, fiveType);
    } else if (v.getId() == R.id.play_pause_layer) {
      boolean playing = player.getPlayer().getPlayWhenReady();
      player.setPlayWhenReady(!playing);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, index stays 0 and videoId stays null, so the fetch sends a null id.
    Bundle extras = getArguments();
    if (extras != null) {
      index = extras.getInt("index");
      videoId = extras.getString("videoId");
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // The player is released on every pause; onResume builds it again.
    player.release();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Before showVideo has stored a url, only the controller's onResume runs; after that, the
    // whole player is rebuilt from url.
    if (TextUtils.isEmpty(url)) {
      player.onResume();
    } else {
      startPlayback();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The controller writes its state here, and onViewCreated reads it back through restoreState.
    player.onSaveInstanceState(outState);
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Each view creation gets a new controller that restores from the saved bundle.
    player = new PlayerController();
    player.setPlayerView(playerView);
    player.restoreState(savedInstanceState);
  }
}
