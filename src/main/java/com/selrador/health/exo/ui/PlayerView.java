package com.selrador.health.exo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;

/**
 * ExoPlayer's PlayerView (surface, resize mode, switchTargetView) with the app's own control layer
 * in place of ExoPlayer's controller. The custom controls are used once a screen enables them or
 * sets a PlayerControlListener; otherwise the view only shows the video and reports progress.
 */
public class PlayerView extends com.google.android.exoplayer2.ui.PlayerView {

    private final PlayerControlView customControlView;
    private boolean customControlsEnabled;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 使用自定义控制层，不用ExoPlayer自带的控制器
        setUseController(false);
        // ExoPlayer's own controller is taken out of the hierarchy, so its exo_* ids cannot shadow
        // views of the same id that a screen places next to this view.
        View exoController = findViewById(com.google.android.exoplayer2.ui.R.id.exo_controller);
        if (exoController != null && exoController.getParent() instanceof ViewGroup) {
            ((ViewGroup) exoController.getParent()).removeView(exoController);
        }
        customControlView = new PlayerControlView(context);
        customControlView.setVisibility(GONE);
        addView(customControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setPlayer(@Nullable Player player) {
        super.setPlayer(player);
        if (customControlView != null) {
            customControlView.setPlayer(player);
        }
    }

    /**
     * Fed with the playback position (ms) while the player plays.
     */
    public void setProgressUpdateListener(@Nullable PlayerControlView.ProgressUpdateListener listener) {
        customControlView.setProgressUpdateListener(listener);
    }

    /**
     * Hands the control buttons to the screen and turns the custom controls on.
     */
    public void setInterActionWithCustomControlView(@Nullable PlayerControlListener listener) {
        customControlView.setControlListener(listener);
        setCustomControlsEnabled(listener != null);
    }

    public void setCustomControlsEnabled(boolean enabled) {
        this.customControlsEnabled = enabled;
        if (!enabled) {
            customControlView.hide();
        }
    }

    public void setNextButtonVisible(boolean visible) {
        customControlView.setNextButtonVisible(visible);
    }

    public void setCollectSelected(boolean selected) {
        customControlView.setCollectSelected(selected);
    }

    public void setAlwaysShowReplayButton(boolean alwaysShow) {
        customControlView.setAlwaysShowReplayButton(alwaysShow);
    }

    public void setControllerVisible(boolean visible) {
        if (visible) {
            showController();
        } else {
            customControlView.hide();
        }
    }

    @Override
    public void showController() {
        if (customControlView != null && customControlsEnabled) {
            customControlView.show();
        }
    }

    /**
     * Keeps the control buttons clear of the status bar and cutouts in landscape.
     */
    public void setControllerPadding(int left, int top, int right, int bottom) {
        customControlView.setPadding(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!customControlsEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (customControlsEnabled) {
            customControlView.toggle();
            return true;
        }
        return handled;
    }
}
