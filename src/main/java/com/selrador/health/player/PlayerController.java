/*
 * Wraps the shared PlayerManager player for one screen. It binds the player to a PlayerView,
 * either directly or through FullScreenHelper when built with an activity, and keeps the start
 * window and position across saved instance state. onResume starts playback, enables orientation
 * tracking and registers for network changes, each connection showing a toast; onPause reverses
 * all three. With the no-argument constructor fullScreenHelper stays null, so setPlayerView must
 * supply the view and the orientation calls do nothing.
 */
package com.selrador.health.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.selrador.health.exo.ui.PlayerView;

/**
 * 自己添加播放源
 */
public class PlayerController implements NetworkUtils.OnNetworkStatusChangedListener {
    private PlayerView playerView;
    private FullScreenHelper fullScreenHelper;

    private boolean autoPlay;
    /**
     * -1 means no start window. preparePlayer then skips the seekTo call and passes true to prepare.
     */
    private int windowIndex;
    private long position;

    public PlayerController() {}

    public PlayerController(AppCompatActivity activity, PlayerView playerView, int height) {
        fullScreenHelper = new FullScreenHelper(playerView,activity,height);
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {

            Toast.makeText(Utils.getApp().getApplicationContext(),"已切换到WIFI环境播放",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(Utils.getApp().getApplicationContext(),"你正在使用流量播放，请注意流量消耗",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Unlike clearStartWindow, this also drops the position, so the next preparePlayer will not
     * seek.
     */
    public void clearStartPosition() {
        autoPlay = true;
        // 未设置窗口和播放位置
        windowIndex = -1;
        position = C.TIME_UNSET;
    }

    public SimpleExoPlayer getPlayer() {
        return PlayerManager.getInstance().getPlayer();
    }

    /**
     * The helper's onResume enables the orientation listener again for the player that was just
     * bound.
     */
    public void initializePlayer(Context context) {
        PlayerManager.getInstance().initPlayer(context);
        if (fullScreenHelper != null) {
            fullScreenHelper.attachPlayer(getPlayer());
            //播放资源重新初始化后，要判断方向并视情况释放和重新初始化方向监听器
            fullScreenHelper.onResume();
        } else if (playerView != null) {
            playerView.setPlayer(getPlayer());
        }
    }

    public void clearStartWindow() {
        autoPlay = true;
        windowIndex = -1;
    }

    /**
     * Returns true when back was used to leave landscape, so the caller should skip its default
     * back handling.
     */
    public boolean onBackPressed() {
        if (fullScreenHelper != null && fullScreenHelper.isLandscape()) {
            fullScreenHelper.setPortraitOrientation();
            return true;
        }
        return false;
    }

    public void clearMediaSources() {
        PlayerManager.getInstance().clearMediaSources();
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (fullScreenHelper != null)
            fullScreenHelper.onConfigurationChanged(configuration);
    }

    public void release() {
        if (fullScreenHelper != null) {
            fullScreenHelper.release();
        }
        PlayerManager.getInstance().release();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Refreshes the fields from the live player so the saved state matches the current
        // playback.
        updateStartPosition();
        outState.putBoolean("auto_play", autoPlay);
        outState.putInt("window", windowIndex);
        outState.putLong("position", position);
    }

    public void onPause() {
        PlayerManager.getInstance().setPlayWhenReady(false);
        if (fullScreenHelper != null)
            fullScreenHelper.onPause();
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
    }

    /**
     * For example, windowIndex 2 and position 5000 give seekTo(2, 5000) and then prepare(false). A
     * windowIndex of -1 skips the seek and calls prepare(true).
     */
    public void preparePlayer() {
        SimpleExoPlayer player = PlayerManager.getInstance().getPlayer();
        if (player != null) {
            boolean haveStartPosition = windowIndex != -1;
            if (haveStartPosition) {
                player.seekTo(windowIndex, position);
            }
            PlayerManager.getInstance().prepare(!haveStartPosition);
        }
    }

    /**
     * 添加视频播放源
     */
    public void addSource(Context context,String url) {
        PlayerManager.getInstance().addSource(context,url);
    }

    /**
     * Reads the same three keys onSaveInstanceState writes. Without a bundle only the window is
     * cleared, so the position field keeps its value.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            autoPlay = savedInstanceState.getBoolean("auto_play");
            windowIndex = savedInstanceState.getInt("window");
            position = savedInstanceState.getLong("position");
        } else {
            clearStartWindow();
        }
    }

    public void onResume() {
        PlayerManager.getInstance().setPlayWhenReady(true);
        if (fullScreenHelper != null)
            fullScreenHelper.onResume();
        NetworkUtils.registerNetworkStatusChangedListener(this);

    }

    public void setPlayWhenReady(boolean playWhenReady) {
        PlayerManager.getInstance().setPlayWhenReady(playWhenReady);
    }

    public void setPlayerView(PlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * repeatMode
     * REPEAT_MODE_OFF 即不循环播放
     * REPEAT_MODE_ONE 播放单独音源
     * REPEAT_MODE_ALL 播放列表循环播放
     */
    public void setRepeatMode(int repeatMode) {
        PlayerManager.getInstance().setRepeatMode(repeatMode);

    }

    /**
     * 回调播放异常监听
     */
    public void setErrorListener(PlayerManager.ErrorListener errorListener) {
        PlayerManager.getInstance().setErrorListener(errorListener);
    }

    public void setMute(boolean mute) {
    }

    public void toggleOrientation() {
        if (fullScreenHelper != null)
            fullScreenHelper.toggleOrientation();
    }

    /**
     * With no player, nothing switches and the new view is not stored.
     */
    public void switchPlayerView(PlayerView newPlayerView) {
        if (getPlayer() != null) {
            PlayerView.switchTargetView(getPlayer(), this.playerView, newPlayerView);
            this.playerView = newPlayerView;
        }
    }

    public void updateStartPosition() {
        SimpleExoPlayer player = PlayerManager.getInstance().getPlayer();
        if (player != null) {
            autoPlay = player.getPlayWhenReady();
            windowIndex = player.getCurrentWindowIndex();
            // Negative content positions are clamped to 0.
            long currentPosition = Math.max(0L, player.getContentPosition());
            // A reading of 0 does not overwrite a recorded positive position. For example, a
            // stored 12000 stays when the player reports 0, though autoPlay and windowIndex are
            // already updated.
            if (currentPosition == 0 && this.position > 0) {
                return;
            }
            this.position = currentPosition;
        }
    }

    /**
     * Called when the play control is pressed: a player left idle (stopped or failed) prepares
     * its queued sources again.
     */
    public void onStop() {
        SimpleExoPlayer player = getPlayer();
        if (player != null && player.getPlaybackState() == Player.STATE_IDLE) {
            preparePlayer();
        }
    }

    /**
     * True while the helper shows the player in landscape full screen.
     */
    public boolean isFullScreen() {
        return fullScreenHelper != null && fullScreenHelper.isLandscape();
    }

    /**
     * A screen not yet visible to the user does not start playing on its own.
     */
    public void setUserVisible(boolean userVisible) {
        this.autoPlay = userVisible;
    }
}
