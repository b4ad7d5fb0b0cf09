/*
 * Plays an intro video for an evaluation and then sends the user to the question screen. onCreate
 * builds the PlayerController and adds a state listener that shows the close button only once
 * playback has ended. initView reads the video address. When a saved question id shows an earlier
 * evaluation is unfinished, it first asks, after 500 ms, whether to restart or continue.
 * Restarting clears the saved answer and question id and calls startPlayback, which loads the
 * address after a further 1000 ms; continuing opens the question screen at once. The close button
 * opens the question screen, an EvaluationEvent of type 1 or 2 finishes the activity, and
 * lifecycle calls are passed on to the controller.
 */
package com.selrador.health.view.evaluation.start_evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageButton;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.exo.ui.PlayerControlListener;
import com.selrador.health.exo.ui.PlayerView;
import com.selrador.health.player.PlayerController;
import com.selrador.health.model.bean.event.EvaluationEvent;
import com.selrador.health.util.LogUtils;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.statusbar.StatusBarHelper;
import com.selrador.health.view.dialog.NoticeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own StartEvaluationView and click listener; closeButton is the only view whose
 * clicks it handles.
 */
public class StartEvaluationActivity extends BaseActivity<StartEvaluationView, StartEvaluationPresenter>
        implements StartEvaluationView, View.OnClickListener {

    private StartEvaluationPresenter presenter;
    protected PlayerView playerView;
    protected PlayerController playerHelper;
    /**
     * Address of the intro video. It starts empty, so initView always reads the "goUrl" extra; if
     * the extra is missing the value becomes null and startPlayback does nothing.
     */
    private String goUrl = "";
    private AppCompatImageButton closeButton;
    private int playStage = 0;

    /**
     * Routes the custom control view's buttons to the controller: back finishes the activity only
     * when the controller does not consume it, replay prepares the player again, and next video
     * and share do nothing.
     */
    private void setupPlayerListener() {
        playerView.setInterActionWithCustomControlView(new PlayerControlListener() {
            @Override
            public void onPlay() {
                playerHelper.onStop();
            }

            @Override
            public void onNextVideo() {
            }

            @Override
            public void onBack() {
                if (!playerHelper.onBackPressed()) {
                    finish();
                }
            }

            @Override
            public void onCollect(boolean isCollect) {
                Log.e("MyLog", " onVideoCollect >>> " + isCollect);
            }

            @Override
            public void onShare() {
            }

            @Override
            public void onReplay() {
                playerHelper.preparePlayer();
            }
        });
    }

    @Override
    protected StartEvaluationPresenter initPresenter() {
        presenter = new StartEvaluationPresenter(this);
        return presenter;
    }

    @Override
    protected void initStatusBarColor() {
        StatusBarHelper.getInstance().apply(this);
    }

    @Override
    protected void initView() {
        // Hides the status bar so the intro runs full screen.
        BarUtils.setStatusBarVisibility(getWindow(), false);
        playerView = findViewById(R.id.player_view);
        // Keeps replay available next to the close button that onPlaybackStateChanged shows once
        // playback ends.
        playerView.setAlwaysShowReplayButton(true);
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        // Only an empty address is replaced from the launching intent.
        if (TextUtils.isEmpty(goUrl)) {
            goUrl = getIntent().getStringExtra("goUrl");
        }
        // A non-empty saved question id means an earlier evaluation was left unfinished, which the
        // dialog below offers to resume.
        String questionId = SPUtils.getInstance().getString("EvaluationQuestionId");
        if (!TextUtils.isEmpty(questionId)) {
            // The dialog is posted on the player view and appears 500 ms later.
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NoticeDialog dialog = new NoticeDialog(StartEvaluationActivity.this);
                    dialog.show();
                    dialog.setTexts("提示", "上一次测评还未完成是否继续测评？");
                    dialog.setButtonTexts("重新开始", "继续测评");
                    dialog.setListener(new NoticeDialog.NoticeListener() {
                        // "Restart" wipes the saved answer and question id so the unfinished state
                        // is not offered again, then plays the intro.
                        @Override
                        public void onPrimary() {
                            SPUtils.getInstance().put("EvaluationAnswer", "");
                            SPUtils.getInstance().put("EvaluationQuestionId", "");
                            dialog.dismiss();
                            startPlayback();
                        }

                        @Override
                        public void onClose() {
                            SPUtils.getInstance().put("EvaluationAnswer", "");
                            SPUtils.getInstance().put("EvaluationQuestionId", "");
                            startPlayback();
                        }

                        @Override
                        public void onSecondary() {
                            dialog.dismiss();
                            Navigator.openEvaluationQuestion(StartEvaluationActivity.this);
                        }
                    });
                }
            }, 500);
        } else {
            startPlayback();
        }
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_start_evaluation;
    }

    /**
     * Does nothing without an address. Otherwise a loading indicator covers a 1000 ms delay, after
     * which the source list is cleared so only goUrl is queued, the player is prepared and the
     * controls are shown.
     */
    private void startPlayback() {
        if (!TextUtils.isEmpty(goUrl)) {
            showLoading();
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playStage = 1;
                    playerHelper.clearMediaSources();
                    playerHelper.addSource(getApplicationContext(), goUrl);
                    playerHelper.preparePlayer();
                    hideLoading();
                    playerView.showController();
                }
            }, 1000);
        }
    }

    /**
     * Back always closes the screen without asking the player controller first, unlike the control
     * view's back button.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // The button is hidden before leaving, so on return it stays hidden until playback
            // next reaches its end.
            closeButton.setVisibility(View.GONE);
            Navigator.openEvaluationQuestion(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // 保持屏幕常亮，不锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Setup order: visibility flag, view, then the player itself, and only then is any
        // position saved by onSaveInstanceState restored into it.
        playerHelper = new PlayerController();
        playerHelper.setUserVisible(true);
        playerHelper.setPlayerView(playerView);
        playerHelper.initializePlayer(getApplicationContext());
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        playerHelper.restoreState(savedInstanceState);
        // Only onPlaybackStateChanged has logic of its own.
        playerHelper.getPlayer().addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // 播放结束时显示关闭按钮
                if (playbackState == Player.STATE_ENDED) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
            }
        });
        setupPlayerListener();
        // Registered here and unregistered in onDestroy; onEvent receives the EvaluationEvent
        // posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player built in onCreate when the activity goes away.
        playerHelper.release();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EvaluationEvent event) {
        // Event types 1 and 2 close this screen; any other type or a null event is ignored.
        if (event != null && (event.getEventType() == 1 || event.getEventType() == 2)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only when an address is already held does a new intent rebuild the player: it shows the
        // status bar, makes a fresh controller on the same view and queues goUrl again. The new
        // intent's extras are not read, so goUrl stays the value set in initView.
        if (!TextUtils.isEmpty(goUrl)) {
            BarUtils.setStatusBarVisibility(getWindow(), true);
            playerHelper = new PlayerController();
            playerHelper.setPlayerView(playerView);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            playerHelper.initializePlayer(getApplicationContext());
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
            playerHelper.clearMediaSources();
            playerHelper.addSource(getApplicationContext(), goUrl);
            playerHelper.preparePlayer();
        }
        LogUtils.error("DevLog", ">>>>>>>>>>>>>>>>>onNewIntent");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and state saving are passed to the controller so playback follows the
        // activity lifecycle.
        playerHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerHelper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        playerHelper.onSaveInstanceState(outState);
    }

}
