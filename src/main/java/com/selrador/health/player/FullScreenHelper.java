/*
 * Switches a player view between a full-window landscape layout and a fixed-height portrait
 * layout, changing the window's fullscreen flags and the status bar along with the layout. The
 * activity calls attachPlayer to lay out for the current orientation and bind the player. It then
 * forwards onConfigurationChanged so rotation triggers enterLandscape or enterPortrait. onResume
 * and onPause enable and disable an OrientationHelper, and a PlayerStateListener, when present,
 * hears onLandscape and onPortrait. release clears the activity reference, so every method that
 * reads the activity must be called before it.
 */
package com.selrador.health.player;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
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
    /**
     * Portrait height in pixels, applied directly as the layout height.
     */
    private final int playerHeight;
    private AppCompatActivity activity;
    private PlayerStateListener listener;
    /**
     * Has no change listener set here, so while enabled and auto-rotate is on, it requests the new
     * orientation directly on the activity.
     */
    private final OrientationHelper orientationListener;

    FullScreenHelper(PlayerView playerView, AppCompatActivity activity, int playerHeight) {
        this.playerView = playerView;
        this.activity = activity;
        this.playerHeight = playerHeight;
        this.orientationListener = new OrientationHelper(activity);
    }

    /**
     * Clears the two flags that enterFullScreen sets. The cutout mode, status bar visibility and
     * status bar color stay as enterFullScreen left them.
     */
    private void exitFullScreen() {
        Window window = this.activity.getWindow();
        //getAttributes() 获取当前窗体的属性值
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attrs);
        //清除布局不受限制的属性
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private boolean isPortrait() {
        return Configuration.ORIENTATION_PORTRAIT == this.activity.getResources().getConfiguration().orientation;
    }

    /**
     * The layout is applied before the window flags, and the listener is told last, once both are
     * in place.
     */
    private void enterLandscape() {
        applyLandscapeLayout();
        enterFullScreen();
        if (this.listener != null) {
            this.listener.onLandscape();
        }
    }

    private void applyLandscapeLayout() {
        // Copies the current params so the ConstraintLayout constraints survive. The cast requires
        // the player view to carry ConstraintLayout params.
        ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) this.playerView.getLayoutParams());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.playerView.setLayoutParams(layoutParams);
        // Landscape passes the status bar height to all four sides of the control padding and
        // removes the parent's padding. applyPortraitLayout reverses both.
        this.playerView.setControllerPadding(BarUtils.getStatusBarHeight(), BarUtils.getStatusBarHeight(), BarUtils.getStatusBarHeight(), BarUtils.getStatusBarHeight());
        ((ViewGroup) this.playerView.getParent()).setPadding(0, 0, 0, 0);
    }

    private void applyPortraitLayout() {
        ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) this.playerView.getLayoutParams());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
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
        if (this.listener != null) {
            this.listener.onPortrait();
        }
    }

    /**
     * Makes the window fullscreen and lets it draw under the system bars, on API 28 and later into
     * the display cutout too.
     */
    private void enterFullScreen() {
        //获取当前窗体对象
        Window window = this.activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(winParams);
        //设置布局不受限制的属性
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        //9.0 版本后开启刘海屏支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            winParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Needed a second time because the cutout mode is set after the first setAttributes call.
        window.setAttributes(winParams);
        BarUtils.setStatusBarVisibility(window, true);
        BarUtils.setStatusBarColor(window, Color.TRANSPARENT);
    }

    /**
     * 绑定播放器，并按当前方向调整布局
     */
    void attachPlayer(SimpleExoPlayer player) {
        // For any other orientation value, the layout is left untouched and only the player is
        // bound.
        if (isLandscape()) {
            enterLandscape();
        } else if (isPortrait()) {
            enterPortrait();
        }
        this.playerView.setPlayer(player);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // Shows the status bar while the controls are visible and hides it when they are gone.
        BarUtils.setStatusBarVisibility(this.activity.getWindow(), visibility == View.VISIBLE);
    }

    boolean isLandscape() {
        //activity.getResources().getConfiguration().orientation 属性的值表示当前屏幕的方向，是否处于横屏还是竖屏，可以判断
        return Configuration.ORIENTATION_LANDSCAPE == this.activity.getResources().getConfiguration().orientation;
    }

    @SuppressLint({"SourceLockedOrientationActivity"})
    void setPortraitOrientation() {
        if (this.listener != null) {
            this.listener.onPortrait();
        }
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterLandscape();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            enterPortrait();
        }
    }

    void release() {
        this.activity = null;
    }

    void onResume() {
        if (this.playerView != null) {
            this.playerView.onResume();
        }
        this.orientationListener.enable();
    }

    void onPause() {
        if (this.playerView != null) {
            this.playerView.onPause();
        }
        // Both callbacks fire on each pause with a listener, portrait first and then landscape.
        if (this.listener != null) {
            this.listener.onPortrait();
            this.listener.onLandscape();
        }
        this.orientationListener.disable();
    }

    @SuppressLint({"SourceLockedOrientationActivity"})
    public void toggleOrientation() {
        if (isLandscape()) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (isPortrait()) {
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
