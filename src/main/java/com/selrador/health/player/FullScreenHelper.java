package com.selrador.health.player;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.selrador.health.exo.ui.PlayerControlView;
import com.selrador.health.exo.ui.PlayerView;

/**
 * Switches the player between a full-window landscape layout and a fixed-height portrait layout.
 * onVisibilityChange receives changes in control visibility.
 */
public class FullScreenHelper implements PlayerControlView.VisibilityListener {
    private final PlayerView playerView;
    private final int playerHeight;
    private AppCompatActivity activity;
    private PlayerStateListener listener;
    private final OrientationHelper orientationListener;

    /**
     * playerHeight is the portrait height in pixels that applyPortraitLayout applies.
     */
    FullScreenHelper(PlayerView playerView, AppCompatActivity activity2, int playerHeight2) {
        this.playerView = playerView;
        this.activity = activity2;
        this.playerHeight = playerHeight2;
        this.orientationListener = new OrientationHelper(activity2);
    }

    private void exitFullScreen() {
        Window window = this.activity.getWindow();
        //getAttributes() 获取当前窗体的属性值
        WindowManager.LayoutParams attrs = window.getAttributes();
        // -1025 is ~1024, so this clears only FLAG_FULLSCREEN and keeps all other flags.
        attrs.flags &= -1025;
        window.setAttributes(attrs);
        //清除布局不受限制的属性
        window.clearFlags(512);
    }

    private boolean isPortrait() {
        // 1 is Configuration.ORIENTATION_PORTRAIT.
        return 1 == this.activity.getResources().getConfiguration().orientation;
    }

    private void enterLandscape() {
        applyLandscapeLayout();
        enterFullScreen();
        PlayerStateListener playerStateListener = this.listener;
        if (playerStateListener != null) {
            playerStateListener.onLandscape();
        }
    }

    private void applyLandscapeLayout() {
        // Copies the current params so existing constraints survive. The cast requires the view to
        // carry ConstraintLayout params.
        ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) this.playerView.getLayoutParams());
        // -1 is MATCH_PARENT, so the view fills its parent in both directions.
        layoutParams.width = -1;
        layoutParams.height = -1;
        this.playerView.setLayoutParams(layoutParams);
        PlayerView playerView2 = this.playerView;
        // Landscape passes the status bar height to all four sides of the control padding and
        // removes the parent's padding. applyPortraitLayout reverses both.
        playerView2.setControllerPadding(BarUtils.getStatusBarHeight(), BarUtils.getStatusBarHeight(), BarUtils.getStatusBarHeight(), BarUtils.getStatusBarHeight());
        ((ViewGroup) this.playerView.getParent()).setPadding(0, 0, 0, 0);
    }

    private void applyPortraitLayout() {
        ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) this.playerView.getLayoutParams());
        layoutParams.width = -1;
        layoutParams.height = this.playerHeight;
        this.playerView.setLayoutParams(layoutParams);
        // Mirrors applyLandscapeLayout: the control padding gets zeros, and the status bar height
        // moves to the parent's top padding.
        this.playerView.setControllerPadding(0, 0, 0, 0);
        ((ViewGroup) this.playerView.getParent()).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
    }

    private void enterPortrait() {
        applyPortraitLayout();
        exitFullScreen();
        PlayerStateListener playerStateListener = this.listener;
        if (playerStateListener != null) {
            playerStateListener.onPortrait();
        }
    }

    private void enterFullScreen() {
        //获取当前窗体对象
        Window window = this.activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // 1024 is FLAG_FULLSCREEN, which exitFullScreen clears again.
        winParams.flags |= 1024;
        window.setAttributes(winParams);
        //设置布局不受限制的属性
        window.addFlags(512);
        //9.0 版本后开启刘海屏支持
        if (Build.VERSION.SDK_INT >= 28) {
            winParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // This second setAttributes applies the cutout mode that was written after the first call.
        window.setAttributes(winParams);
        BarUtils.setStatusBarVisibility(window, true);
        BarUtils.setStatusBarColor(window, 0);
    }

    /**
     * 绑定播放器，并按当前方向调整布局
     */
    void attachPlayer(SimpleExoPlayer player) {
        // With an undefined orientation, neither layout is applied, but the player is still bound.
        if (isLandscape()) {
            enterLandscape();
        } else if (isPortrait()) {
            enterPortrait();
        }
        this.playerView.setPlayer(player);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // 0 is View.VISIBLE, so true is passed while the controls are shown.
        BarUtils.setStatusBarVisibility(this.activity.getWindow(), visibility == 0);
    }

    boolean isLandscape() {
        //activity.getResources().getConfiguration().orientation 属性的值表示当前屏幕的方向，是否处于横屏还是竖屏，可以判断
        return 2 == this.activity.getResources().getConfiguration().orientation;
    }

    /**
     * Notifies the listener before requesting portrait. The layout changes only once
     * onConfigurationChanged is forwarded.
     */
    @SuppressLint({"SourceLockedOrientationActivity"})
    void setPortraitOrientation() {
        PlayerStateListener playerStateListener = this.listener;
        if (playerStateListener != null) {
            playerStateListener.onPortrait();
        }
        this.activity.setRequestedOrientation(1);
    }

    /**
     * Configuration values 2 and 1 are landscape and portrait. Any other value leaves the layout
     * unchanged.
     */
    void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        if (orientation == 2) {
            enterLandscape();
        } else if (orientation == 1) {
            enterPortrait();
        }
    }

    /**
     * Only drops the activity, so methods that read it must not be called afterward.
     */
    void release() {
        this.activity = null;
    }

    void onResume() {
        PlayerView playerView2 = this.playerView;
        if (playerView2 != null) {
            playerView2.onResume();
        }
        // Sensor-driven rotation runs only between onResume and onPause.
        this.orientationListener.enable();
    }

    void onPause() {
        PlayerView playerView2 = this.playerView;
        if (playerView2 != null) {
            playerView2.onPause();
        }
        PlayerStateListener playerStateListener = this.listener;
        if (playerStateListener != null) {
            playerStateListener.onPortrait();
            this.listener.onLandscape();
        }
        this.orientationListener.disable();
    }

    /**
     * Flips between requested landscape (0) and portrait (1). An undefined orientation requests
     * nothing.
     */
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void toggleOrientation() {
        if (isLandscape()) {
            this.activity.setRequestedOrientation(1);
        } else if (isPortrait()) {
            this.activity.setRequestedOrientation(0);
        }
    }
}
