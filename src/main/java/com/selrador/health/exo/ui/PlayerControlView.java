/*
 * Draws the app's player controls over a video and keeps them in step with an attached Player. The
 * ComponentListener is registered on the player and redraws the buttons and progress on each
 * event; it also listens to the seek bar. While playing, progress is polled by a runnable that
 * reposts itself every PROGRESS_INTERVAL_MS, and a second runnable hides the controls
 * SHOW_TIMEOUT_MS after the last show or click. Screen-owned state (next button, collected state,
 * forced replay) lives in fields that updateButtons redraws from, and both runnables are cancelled
 * on detach.
 */
package com.selrador.health.exo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.selrador.health.R;

/**
 * 自定义控制层：返回、播放/暂停、重播、下一个、收藏、分享和进度条。
 * Each button is handed to the PlayerControlListener the screen set: back -> onBack, play ->
 * onPlay, next -> onNextVideo, collect -> onCollect(wanted state), share -> onShare, replay ->
 * onReplay.
 * The progress listener is fed while the player plays, whether the controls show or not.
 */
public class PlayerControlView extends FrameLayout implements View.OnClickListener {

    /**
     * Reports View.VISIBLE / View.GONE when the controls are shown or hidden.
     */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public interface ProgressUpdateListener {
        void onProgressUpdate(long position, long bufferedPosition);
    }

    /**
     * Auto-hide delay in ms; it is only scheduled while the player is playing.
     */
    private static final int SHOW_TIMEOUT_MS = 3000;
    /**
     * Poll period in ms for reading position and buffered position.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;

    private final TextView backButton;
    private final TextView shareButton;
    private final TextView collectButton;
    private final TextView playButton;
    private final TextView replayButton;
    private final TextView nextButton;
    private final SeekBar seekBar;
    /**
     * A single object listens to both the player and the seek bar, so setPlayer adds and removes
     * this same instance as the player listener.
     */
    private final ComponentListener componentListener = new ComponentListener();
    /**
     * Kept in fields so removeCallbacks can cancel exactly the instance that was posted; a fresh
     * lambda on each call would never match.
     */
    private final Runnable updateProgressAction = this::updateProgress;
    private final Runnable hideAction = this::hide;

    @Nullable
    private Player player;
    @Nullable
    private PlayerControlListener controlListener;
    @Nullable
    private VisibilityListener visibilityListener;
    @Nullable
    private ProgressUpdateListener progressUpdateListener;
    /**
     * These screen-set flags are read on every updateButtons call, so each setter takes effect at
     * once.
     */
    private boolean nextButtonVisible;
    private boolean collectSelected;
    private boolean alwaysShowReplayButton;
    /**
     * True while the user drags the seek bar; polling then leaves the bar alone, so it does not
     * jump under the finger.
     */
    private boolean scrubbing;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view itself, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_player_controls, this, true);
        backButton = findViewById(R.id.ctrl_back);
        shareButton = findViewById(R.id.ctrl_share);
        collectButton = findViewById(R.id.ctrl_collect);
        playButton = findViewById(R.id.ctrl_play);
        replayButton = findViewById(R.id.ctrl_replay);
        nextButton = findViewById(R.id.ctrl_next);
        seekBar = findViewById(R.id.ctrl_seek_bar);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(componentListener);
        // Draws the starting state: with no player, the button reads play and the replay button
        // depends only on alwaysShowReplayButton.
        updateAll();
    }

    public void setPlayer(@Nullable Player player) {
        // Passing the same player again does nothing, which also keeps the listener from being
        // added twice.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            // Detach from the old player first, so its events stop redrawing this view.
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        // Redraws at once, which also starts or stops progress polling to match the new player.
        updateAll();
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    public void setControlListener(@Nullable PlayerControlListener listener) {
        this.controlListener = listener;
    }

    public void setVisibilityListener(@Nullable VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setProgressUpdateListener(@Nullable ProgressUpdateListener listener) {
        this.progressUpdateListener = listener;
        // Gives the new listener the current position right away, and restarts polling if the
        // player is playing.
        updateProgress();
    }

    public void setNextButtonVisible(boolean visible) {
        this.nextButtonVisible = visible;
        updateButtons();
    }

    public void setCollectSelected(boolean selected) {
        this.collectSelected = selected;
        updateButtons();
    }

    public void setAlwaysShowReplayButton(boolean alwaysShow) {
        this.alwaysShowReplayButton = alwaysShow;
        updateButtons();
    }

    public boolean isShowing() {
        // Depends only on this view's own visibility; a hidden parent does not change the answer.
        return getVisibility() == VISIBLE;
    }

    /**
     * Shows the controls; while playing they hide again after SHOW_TIMEOUT_MS.
     */
    public void show() {
        // The listener call and the full redraw happen only on a change from hidden; a second show
        // just restarts the hide timer.
        if (!isShowing()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(VISIBLE);
            }
            updateAll();
        }
        hideAfterTimeout();
    }

    public void hide() {
        // Cancels a pending auto-hide first, so a hide scheduled earlier cannot run later.
        removeCallbacks(hideAction);
        if (isShowing()) {
            setVisibility(GONE);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(GONE);
            }
        }
    }

    public void toggle() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    private void hideAfterTimeout() {
        // Each call resets the timer: the pending hide is removed before a new one is posted,
        // giving a full SHOW_TIMEOUT_MS from now. When paused or with no player, the controls stay
        // up.
        removeCallbacks(hideAction);
        if (player != null && player.isPlaying()) {
            postDelayed(hideAction, SHOW_TIMEOUT_MS);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (controlListener != null) {
                controlListener.onBack();
            }
        } else if (v == playButton) {
            // With no player, the click does nothing, and the hide timer is not restarted either.
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                // Pausing sends nothing to the listener; onPlay is sent only when starting
                // playback.
                player.setPlayWhenReady(false);
            } else {
                // 播放结束后从头开始
                if (player.getPlaybackState() == Player.STATE_ENDED) {
                    player.seekTo(player.getCurrentWindowIndex(), C.TIME_UNSET);
                }
                player.setPlayWhenReady(true);
                if (controlListener != null) {
                    controlListener.onPlay();
                }
            }
        } else if (v == nextButton) {
            if (controlListener != null) {
                controlListener.onNextVideo();
            }
        } else if (v == collectButton) {
            // The screen asks the server and sets the new state through setCollectSelected.
            if (controlListener != null) {
                // Sends the wanted state, the inverse of collectSelected: for example, false when
                // the video is already collected.
                controlListener.onCollect(!collectSelected);
            }
        } else if (v == shareButton) {
            if (controlListener != null) {
                controlListener.onShare();
            }
        } else if (v == replayButton) {
            if (controlListener != null) {
                controlListener.onReplay();
            }
        }
        // Every click that gets here restarts the auto-hide timer, so while playing the controls
        // stay up for SHOW_TIMEOUT_MS after the last tap.
        hideAfterTimeout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching redraws and restarts the polling that onDetachedFromWindow cancelled.
        updateAll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops both pending runnables, so nothing runs against a detached view.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    private void updateAll() {
        updateButtons();
        updateProgress();
    }

    private void updateButtons() {
        boolean playing = player != null && player.isPlaying();
        playButton.setText(playing ? R.string.player_pause : R.string.player_play);
        boolean ended = player != null && player.getPlaybackState() == Player.STATE_ENDED;
        // The replay button shows when the screen forces it or once playback has ended.
        replayButton.setVisibility(alwaysShowReplayButton || ended ? VISIBLE : GONE);
        nextButton.setVisibility(nextButtonVisible ? VISIBLE : GONE);
        collectButton.setText(collectSelected ? R.string.player_collected : R.string.player_collect);
        collectButton.setTextColor(ContextCompat.getColor(getContext(),
                collectSelected ? R.color.player_control_collected : R.color.player_control_text));
    }

    private void updateProgress() {
        // Clears any pending tick first, so at most one updateProgressAction is queued however
        // often this is called.
        removeCallbacks(updateProgressAction);
        if (player == null) {
            return;
        }
        long position = player.getCurrentPosition();
        long bufferedPosition = player.getBufferedPosition();
        long duration = player.getDuration();
        if (!scrubbing) {
            // A duration of zero or less, such as an unknown one, gives a max of 0. The int casts
            // hold values up to about 24.8 days of milliseconds.
            seekBar.setMax(duration > 0 ? (int) duration : 0);
            seekBar.setProgress((int) position);
            seekBar.setSecondaryProgress((int) bufferedPosition);
        }
        if (progressUpdateListener != null) {
            // Called on every update, even while scrubbing.
            progressUpdateListener.onProgressUpdate(position, bufferedPosition);
        }
        // Ticks only while playing, so an idle or paused player schedules nothing.
        if (player.isPlaying()) {
            postDelayed(updateProgressAction, PROGRESS_INTERVAL_MS);
        }
    }

    private final class ComponentListener implements Player.Listener, SeekBar.OnSeekBarChangeListener {

        @Override
        public void onEvents(Player player, Player.Events events) {
            // Fires after each batch of player changes, so buttons and progress follow play,
            // pause, end and seeks; this is also what restarts polling when playback begins.
            updateAll();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // 播放结束时显示控制层，便于重播
            if (state == Player.STATE_ENDED && controlListener != null) {
                show();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            scrubbing = true;
            // Auto-hide is cancelled so the controls cannot disappear mid-drag.
            removeCallbacks(hideAction);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            scrubbing = false;
            if (player != null) {
                // Seeks within the current window to the bar's progress, which is in ms because
                // setMax was given the duration.
                player.seekTo(seekBar.getProgress());
            }
            // Re-arms auto-hide now that the drag is over.
            hideAfterTimeout();
        }
    }
}
