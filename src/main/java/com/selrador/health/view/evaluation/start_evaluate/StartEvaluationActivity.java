package com.selrador.health.view.evaluation.start_evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageButton;

import com.blankj.utilcode.util.j;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.h2;
import com.google.android.exoplayer2.i1;
import com.google.android.exoplayer2.j1;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.q1;
import com.google.android.exoplayer2.s1;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.t1;
import com.google.android.exoplayer2.trackselection.k;
import com.google.android.exoplayer2.u1;
import com.google.android.exoplayer2.video.v;
import com.google.android.exoplayer2.video.z;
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

import java.util.List;

/**
 * Intro screen for an evaluation. It plays the video at goUrl and offers to resume an unfinished
 * evaluation. It leads to the question screen once the video ends and the close button is tapped.
 */
public class StartEvaluationActivity extends BaseActivity<StartEvaluationView, StartEvaluationPresenter>
        implements StartEvaluationView, View.OnClickListener {

    private StartEvaluationPresenter presenter;
    protected PlayerView playerView;
    protected PlayerController playerHelper;
    /**
     * Starts empty so initView can tell whether it is already set. After reading the intent it may
     * be null, which TextUtils.isEmpty treats like empty.
     */
    private String goUrl = "";
    private AppCompatImageButton closeButton;
    private int playStage = 0;

    private void setupPlayerListener() {
        playerView.setInterActionWithCustomControlView(new PlayerControlListener() {
            @Override
            public void onPlay() {
                playerHelper.onStop();
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStop() {
                // The controller gets the first chance to consume the stop; the activity closes
                // only when it returns false.
                if (!playerHelper.handleBackPress()) {
                    finish();
                }
            }

            @Override
            public void onFullscreenChanged(boolean b) {
                Log.e("MyLog", " onVideoCollect >>> " + b);
            }

            @Override
            public void onNext() {
            }

            @Override
            public void onPrevious() {
                playerHelper.restorePlayback();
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
        com.blankj.utilcode.util.d.o(getWindow(), false);
        playerView = findViewById(R.id.player_view);
        // Keeps replay available next to the close button that P shows once playback ends.
        playerView.setAlwaysShowReplayButton(true);
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        if (TextUtils.isEmpty(goUrl)) {
            goUrl = getIntent().getStringExtra("goUrl");
        }
        // A non-empty saved question id means an earlier evaluation was left unfinished. An empty
        // or missing one plays the video straight away.
        String questionId = j.a().e("EvaluationQuestionId");
        if (!TextUtils.isEmpty(questionId)) {
            // Posted so the dialog opens after initView has returned, not during setup.
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NoticeDialog dialog = new NoticeDialog(StartEvaluationActivity.this);
                    dialog.show();
                    dialog.setContent("提示", "上一次测评还未完成是否继续测评？");
                    dialog.setButtonText("重新开始", "继续测评");
                    dialog.setOnDialogClickListener(new NoticeDialog.NoticeListener() {
                        @Override
                        public void onLeftClick() {
                            // Restart discards the saved answers and question id before playing,
                            // so the question screen begins afresh.
                            j.a().j("EvaluationAnswer", "");
                            j.a().j("EvaluationQuestionId", "");
                            dialog.dismiss();
                            startPlayback();
                        }

                        // Cancelling the dialog counts as restarting: progress is cleared and the
                        // video plays.
                        @Override
                        public void onCancel() {
                            j.a().j("EvaluationAnswer", "");
                            j.a().j("EvaluationQuestionId", "");
                            startPlayback();
                        }

                        // Continuing keeps the saved progress and opens the questions directly;
                        // the intro video is never played on this path.
                        @Override
                        public void onRightClick() {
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
     * Does nothing when goUrl is null or empty, so the screen then shows no video.
     */
    private void startPlayback() {
        if (!TextUtils.isEmpty(goUrl)) {
            showLoading();
            // The runnable runs on the main thread after onCreate has returned. So playerHelper,
            // created in onCreate after super.onCreate, exists even when this is reached from
            // initView. The 1000 ms delay keeps the loading indicator up meanwhile.
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playStage = 1;
                    playerHelper.stopPlayer();
                    playerHelper.playUrl(getApplicationContext(), goUrl);
                    playerHelper.restorePlayback();
                    hideLoading();
                    playerView.showController();
                }
            }, 1000);
        }
    }

    /**
     * Always closes, skipping the controller's own back handling that the stop control uses.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // The button hides itself before navigating. This activity stays open; an EvaluationEvent
        // of type 1 or 2 closes it.
        if (v == closeButton) {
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

        // Uses the playerView field found in initView, so that must already have run. restoreState
        // receives null on a first launch.
        playerHelper = new PlayerController();
        playerHelper.setUserVisible(true);
        playerHelper.setPlayerView(playerView);
        playerHelper.attachPlayer(getApplicationContext());
        playerHelper.setResizeMode(0);
        playerHelper.restoreState(savedInstanceState);
        // Only P has logic of its own; every other override just passes its arguments on.
        playerHelper.getPlayer().j(new s1.e() {

            @Override
            public void y() {
                u1.q(this);
            }

            @Override
            public void A(i1 mediaItem, int reason) {
                u1.h(this, mediaItem, reason);
            }

            @Override
            public void T(TrackGroupArray trackGroups, k trackSelections) {
                u1.x(this, trackGroups, trackSelections);
            }

            @Override
            public void Z(int width, int height) {
                u1.v(this, width, height);
            }

            @Override
            public void a0(Metadata metadata) {
                u1.j(this, metadata);
            }

            @Override
            public void h(boolean playWhenReady, int playbackState) {
                t1.m(this, playWhenReady, playbackState);
            }

            @Override
            public void Q(boolean playWhenReady, int reason) {
                u1.k(this, playWhenReady, reason);
            }

            @Override
            public void D(List cues) {
                u1.b(this, cues);
            }

            @Override
            public void a(boolean shuffleModeEnabled) {
                u1.t(this, shuffleModeEnabled);
            }

            @Override
            public void z() {
                t1.q(this);
            }

            @Override
            public void s(h2 timeline, Object manifest, int reason) {
                t1.u(this, timeline, manifest, reason);
            }

            @Override
            public void g(int repeatMode) {
                u1.n(this, repeatMode);
            }

            @Override
            public void j(boolean isLoading) {
                t1.e(this, isLoading);
            }

            @Override
            public void w(boolean isLoading) {
                u1.f(this, isLoading);
            }

            @Override
            public void Y(boolean isLoading) {
                u1.s(this, isLoading);
            }

            @Override
            public void k(int state) {
                t1.n(this, state);
            }

            @Override
            public void t(ExoPlaybackException error) {
                u1.o(this, error);
            }

            @Override
            public void e(q1 playbackParameters) {
                u1.l(this, playbackParameters);
            }

            @Override
            public void i0(com.google.android.exoplayer2.l2.b_2 cues) {
                u1.c(this, cues);
            }

            @Override
            public void J(h2 timeline, int reason) {
                u1.w(this, timeline, reason);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                u1.r(this, repeatMode);
            }

            @Override
            public void p(List metadata) {
                u1.u(this, metadata);
            }

            @Override
            public void l0(boolean shuffleModeEnabled) {
                u1.g(this, shuffleModeEnabled);
            }

            @Override
            public void C(s1.b_2 events) {
                u1.a(this, events);
            }

            @Override
            public void f(s1.f oldPosition, s1.f newPosition, int reason) {
                u1.p(this, oldPosition, newPosition, reason);
            }

            // 4 is ExoPlayer's STATE_ENDED. Every other state hides the button, so replaying after
            // the end hides it again.
            @Override
            public void P(int playbackState) {
                // 播放结束时显示关闭按钮
                if (playbackState == 4) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void V(j1 playbackParameters) {
                u1.i(this, playbackParameters);
            }

            @Override
            public void d0(s1 player, s1.d events) {
                u1.e(this, player, events);
            }

            @Override
            public void j0(int windowIndex, boolean isDynamic) {
                u1.d(this, windowIndex, isDynamic);
            }

            @Override
            public void d(z videoSize) {
                u1.y(this, videoSize);
            }

            @Override
            public void o(int width, int height, int unappliedRotation, float pixelWidthHeightRatio) {
                v.a(this, width, height, unappliedRotation, pixelWidthHeightRatio);
            }
        });
        setupPlayerListener();
        // Paired with the unregister in onDestroy; onEvent is delivered only between the two.
        org.greenrobot.eventbus.c_2.c().p(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerHelper.onDestroy();
        org.greenrobot.eventbus.c_2.c().r(this);
    }

    /**
     * Types 1 and 2 close this screen; null and any other type are ignored.
     */
    @org.greenrobot.eventbus.l
    public void onEvent(EvaluationEvent event) {
        if (event != null && (event.getEventType() == 1 || event.getEventType() == 2)) {
            finish();
        }
    }

    /**
     * The new intent's extras are not read. Playback restarts from the goUrl kept since creation,
     * and nothing restarts when that is empty.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!TextUtils.isEmpty(goUrl)) {
            com.blankj.utilcode.util.d.o(getWindow(), true);
            // Replaces the field, so the later onPause, onResume, onSaveInstanceState and
            // onDestroy calls reach this new controller.
            playerHelper = new PlayerController();
            playerHelper.setPlayerView(playerView);
            playerView.setResizeMode(3);
            playerHelper.attachPlayer(getApplicationContext());
            playerHelper.setResizeMode(2);
            playerHelper.stopPlayer();
            playerHelper.playUrl(getApplicationContext(), goUrl);
            playerHelper.restorePlayback();
        }
        LogUtils.error("DevLog", ">>>>>>>>>>>>>>>>>onNewIntent");
    }

    @Override
    public void onPause() {
        super.onPause();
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
        // Written here for restoreState in onCreate to read back on recreation.
        playerHelper.saveState(outState);
    }

}
