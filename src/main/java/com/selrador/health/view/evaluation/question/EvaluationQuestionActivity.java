/*
 * Runs a video-based evaluation one question at a time. The answer list appears only after a
 * question's video finishes. Each answer tapped is added as an {id, score, cid} record to a JSON
 * array, which is kept in SPUtils under "EvaluationAnswer", and the chosen answer id is kept under
 * "EvaluationQuestionId". The presenter then either loads the follow-up question keyed by that
 * answer id, or the result screen opens with the whole array and the saved progress is cleared. On
 * start, saved progress is resumed if present; otherwise the presenter gets an empty id. Back,
 * from the system or the player controls, pauses playback and asks whether to keep or discard
 * progress.
 */
package com.selrador.health.view.evaluation.question;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.Player;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.exo.ui.PlayerControlListener;
import com.selrador.health.exo.ui.PlayerView;
import com.selrador.health.model.bean.EvaluationAnswer;
import com.selrador.health.model.bean.EvaluationQuestion;
import com.selrador.health.model.bean.event.EvaluationEvent;
import com.selrador.health.player.PlayerController;
import com.selrador.health.util.Navigator;
import com.selrador.health.util.statusbar.StatusBarHelper;
import com.selrador.health.view.evaluation.adapter.EvaluationAnswerAdapter;
import com.selrador.health.view.dialog.NoticeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationQuestionActivity extends BaseActivity<EvaluationQuestionView, EvaluationQuestionPresenter> implements EvaluationQuestionView, View.OnClickListener {

    private PlayerView playerView;
    protected PlayerController videoPlayerHelper;

    private RecyclerView answerRecyclerView;
    private EvaluationAnswerAdapter answerAdapter;
    private EvaluationQuestionPresenter presenter;

    /**
     * Current question, set by showQuestion. Its id is written into each answer record, so it must
     * be set before an answer can be tapped.
     */
    private EvaluationQuestion question;
    /**
     * Answers collected so far. It stays null until it is restored from storage or the first
     * answer is tapped, and it is mirrored to SPUtils after every answer.
     */
    private JSONArray answerArray;

    /**
     * Connects the custom player controls to the player. The back control behaves like the system
     * back button.
     */
    private void initPlayerControls() {
        playerView.setInterActionWithCustomControlView(new PlayerControlListener() {
            @Override
            public void onPlay() {
                videoPlayerHelper.setPlayWhenReady(true);
            }

            @Override
            public void onNextVideo() {

            }

            @Override
            public void onBack() {
                videoPlayerHelper.setPlayWhenReady(false);
                showExitConfirmDialog();
            }

            @Override
            public void onCollect(boolean isCollect) {

                Log.e("MyLog"," onVideoCollect >>> "+isCollect);
            }

            @Override
            public void onShare() {

            }

            @Override
            public void onReplay() {
                // Replay prepares the current source again instead of seeking, so the video
                // restarts from the beginning.
                videoPlayerHelper.preparePlayer();
            }
        });
    }

    @Override
    protected void initStatusBarColor() {
        StatusBarHelper.getInstance().apply(this);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_evaluation_video;
    }

    @Override
    protected EvaluationQuestionPresenter initPresenter() {
        presenter = new EvaluationQuestionPresenter(this);
        return presenter;
    }

    @Override
    protected void initView() {
        BarUtils.setStatusBarVisibility(this, false);
        playerView = findViewById(R.id.video_view_root_container);
        playerView.setAlwaysShowReplayButton(true);
        initAnswerList();

        // A non-empty saved id means an earlier session chose to keep its progress. The saved
        // answers are restored so that new answers are appended after them. For example, a saved
        // id "12" leads to loadQuestion("12").
        String preQuestion = SPUtils.getInstance().getString("EvaluationQuestionId");
        if(TextUtils.isEmpty(preQuestion)) {
            presenter.loadQuestion("");
        } else {
            String answers = SPUtils.getInstance().getString("EvaluationAnswer");
            try {
                answerArray = new JSONArray(answers);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            presenter.loadQuestion(preQuestion);
        }
    }

    private void initAnswerList() {
        answerRecyclerView = findViewById(R.id.answerRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        answerRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        // A transparent divider keeps the spacing behaviour of the decoration without drawing a
        // visible line.
        divider.setDrawable(getResources().getDrawable(R.color.transparent));
        answerRecyclerView.addItemDecoration(divider);
        answerAdapter = new EvaluationAnswerAdapter();
        answerRecyclerView.setAdapter(answerAdapter);
        answerAdapter.setOnItemClickListener((adapter, view, position) -> onAnswerItemClick(adapter, view, position));
    }

    private void onAnswerItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Hides the answers at once so another one can't be tapped. The playback listener shows
        // the list again only when the next video ends.
        answerRecyclerView.setVisibility(View.GONE);
        EvaluationAnswer answer = answerAdapter.getItem(position);
        if(answerArray == null) {
            answerArray = new JSONArray();
        }
        // Each record holds the question id as "id", the answer's score, and the answer id as
        // "cid".
        JSONObject value = new JSONObject();
        try {
            value.put("id", question.getId());
            value.put("score", answer.getScore());
            value.put("cid", answer.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        answerArray.put(value);
        SPUtils.getInstance().put("EvaluationAnswer", answerArray.toString());
        // The answer id is stored here, not the question id, because the next question is fetched
        // by answer id. A resumed session therefore calls loadQuestion with the same value the
        // live flow would have used.
        SPUtils.getInstance().put("EvaluationQuestionId", ""+answer.getId());

        // An is_next value of 1 means a follow-up question exists. Any other value ends the
        // evaluation.
        if(answer.getIs_next() == 1) {
            presenter.loadQuestion("" + answer.getId());
        } else {
            // The result screen receives the array string before storage is cleared, so clearing
            // storage does not affect what is shown.
            Navigator.openEvaluationResult(this, "", answerArray.toString());
            SPUtils.getInstance().put("EvaluationAnswer", "");
            SPUtils.getInstance().put("EvaluationQuestionId", "");
            finish();
        }
    }

    private void showExitConfirmDialog() {
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.setTexts("提示", "测评还没有结束确认退出，是否保留\n目前的测评进度？");
        dialog.setButtonTexts("不保留", "保留本次进度");
        dialog.setListener(new NoticeDialog.NoticeListener() {
            @Override
            public void onPrimary() {
                SPUtils.getInstance().put("EvaluationAnswer", "");
                SPUtils.getInstance().put("EvaluationQuestionId", "");
                dialog.dismiss();
                if (!videoPlayerHelper.isFullScreen()) {
                    // Unregisters before posting so this activity does not receive its own event.
                    // It then finishes itself explicitly, while other registered subscribers get
                    // type 1 and finish.
                    EventBus.getDefault().unregister(EvaluationQuestionActivity.this);
                    EventBus.getDefault().post(new EvaluationEvent(1));
                    finish();
                }
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onSecondary() {
                dialog.dismiss();
                if (!videoPlayerHelper.isFullScreen()) {
                    EventBus.getDefault().unregister(EvaluationQuestionActivity.this);
                    EventBus.getDefault().post(new EvaluationEvent(1));
                    showLoading();
                    playerView.postDelayed(() -> closeWithLoading(), 300);
                }
            }

            private void closeWithLoading() {
                hideLoading();
                finish();
            }
        });
    }

    @Override
    public void showError(String message) {
        showToast(message);
        finish();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onBackPressed() {
        videoPlayerHelper.setPlayWhenReady(false);
        showExitConfirmDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoPlayerHelper = new PlayerController();
        videoPlayerHelper.setPlayerView(playerView);  //绑定PlayerView
        videoPlayerHelper.initializePlayer(this.getApplicationContext()); //绑定上下文。
        // With repeat off, playback can reach STATE_ENDED, which is the only state that shows the
        // answers. With looping it would never end.
        videoPlayerHelper.setRepeatMode(Player.REPEAT_MODE_OFF);
        // Restores player state from the bundle written by onSaveInstanceState below.
        videoPlayerHelper.restoreState(savedInstanceState);
        videoPlayerHelper.getPlayer().addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Answers are visible only after the video has played to the end. Any other state,
                // such as buffering, ready or idle, hides them again.
                if (playbackState == Player.STATE_ENDED) {
                    //播放完毕了
                    answerRecyclerView.setVisibility(View.VISIBLE);
                 } else {
                  answerRecyclerView.setVisibility(View.GONE);
                 }
            }
        });
        initPlayerControls();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player resources created in onCreate.
        videoPlayerHelper.release();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EvaluationEvent event) {
        // Only event type 1 is acted on, and it closes this screen. Both exit paths in the dialog
        // post this type.
        if (event != null && event.getEventType() == 1) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayerHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayerHelper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        videoPlayerHelper.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void showQuestion(EvaluationQuestion evaluationQuestion) {
        question = evaluationQuestion;
        playerView.setControllerVisible(false);
        // Clears the previous question's media so that only the new video is queued.
        videoPlayerHelper.clearMediaSources();  //更换地址播放
        videoPlayerHelper.addSource(this.getApplicationContext(), evaluationQuestion.getVideo_path());
        videoPlayerHelper.preparePlayer();
        // The answer list is replaced only when the new question has answers; an empty or null
        // list leaves the previous answers in the adapter.
        if (question.getAnswers() != null && question.getAnswers().size() > 0) {
            answerAdapter.setList(question.getAnswers());
        }
        playerView.showController();
    }
}
