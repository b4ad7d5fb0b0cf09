/*
 * Shows an evaluation report screen driven by EvaluationResultPresenter. Without a result id, it
 * submits the answer array first, and onResultLoaded then requests the report for the returned id.
 * With a result id, it requests the report directly. onReportLoaded fills the content list, the
 * analysis videos behind the cover image and the class video list, then hides the loading overlay
 * a second later. Saving sends the stored report id, and onSaveSuccess posts an EvaluationEvent
 * and closes the screen.
 */
package com.selrador.health.view.evaluation.end_evaluate;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selrador.health.GlideApp;
import com.selrador.health.R;
import com.selrador.health.base.BaseActivity;
import com.selrador.health.user.UserManager;
import com.selrador.health.model.bean.EvaluationReport;
import com.selrador.health.model.bean.EvaluationResult;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.Video;
import com.selrador.health.model.bean.event.EvaluationEvent;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.evaluation.adapter.ClassVideoAdapter;
import com.selrador.health.view.evaluation.adapter.EvaluationContentAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EvaluationResultActivity extends BaseActivity<EvaluationResultView, EvaluationResultPresenter>
        implements EvaluationResultView, View.OnClickListener{

    private ImageView backButton;
    private Group loadingGroup;
    private TextView statusText;
    private AppCompatImageView closeButton;
    private TextView titleText;
    private AppCompatTextView nameText;
    private AppCompatTextView sexText;
    private AppCompatTextView ageText;
    private AppCompatTextView birthdayText;
    private View titleBackground;
    private NestedScrollView scrollView;
    private RecyclerView contentRecycler;
    private EvaluationContentAdapter contentAdapter;
    private RoundedImageView coverImage;
    /**
     * Built by showAnalysis once a report arrives and null before that, so tapping the cover
     * before the report loads does nothing.
     */
    private ArrayList<Video> analysisVideos;
    private RecyclerView videoRecycler;
    private ClassVideoAdapter videoAdapter;
    /**
     * Rebuilt on every video row tap so that it holds only the tapped video.
     */
    private ArrayList<Video> classVideos;
    private Group resultGroup;
    private AppCompatTextView homeButton;
    private AppCompatTextView saveButton;
    /**
     * Stays empty until onReportLoaded sets it, and the save button ignores taps while it is
     * empty.
     */
    private String reportId = "";

    private EvaluationResultPresenter presenter;

    /**
     * Read from the launching intent. An empty or missing value means answerArray must be
     * submitted to create a result before any report can load.
     */
    private String resultId;
    private String answerArray;

    @Override
    protected EvaluationResultPresenter initPresenter() {
        // Kept in a field as well as returned, so that initView and the click handlers can issue
        // requests through it.
        presenter = new EvaluationResultPresenter(this);
        return presenter;
    }

    @Override
    protected void getExtraFromBundle(Intent intent) {
        super.getExtraFromBundle(intent);
        resultId = intent.getStringExtra("evaluation_result_id");
        answerArray = intent.getStringExtra("evaluation_answer_array");
    }

    @Override
    protected void initView() {
        BarUtils.setStatusBarLightMode(this, false);
        backButton = findViewById(R.id.back_button);
        loadingGroup = findViewById(R.id.loading_group);
        statusText = findViewById(R.id.report_status_text);
        closeButton = findViewById(R.id.close_button);
        titleText = findViewById(R.id.title_text);
        nameText = findViewById(R.id.user_name);
        sexText = findViewById(R.id.user_sex);
        ageText = findViewById(R.id.user_age);
        birthdayText = findViewById(R.id.user_age2);
        scrollView = findViewById(R.id.scroll_view);
        titleBackground = findViewById(R.id.title_bar);
        contentRecycler = findViewById(R.id.rv_evaluation_content);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        contentRecycler.setLayoutManager(manager);
        contentAdapter = new EvaluationContentAdapter();
        contentRecycler.setAdapter(contentAdapter);
        // Both lists sit inside the NestedScrollView, so their own nested scrolling is off and the
        // outer view does all the scrolling.
        contentRecycler.setNestedScrollingEnabled(false);
        coverImage = findViewById(R.id.gl_recommend_image);
        coverImage.setOnClickListener(this);
        videoRecycler = findViewById(R.id.rv_recommend_video);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        videoRecycler.setLayoutManager(layoutManager);
        videoAdapter = new ClassVideoAdapter();
        videoRecycler.setAdapter(videoAdapter);
        videoRecycler.setNestedScrollingEnabled(false);
        videoAdapter.setOnItemClickListener(this::onVideoItemClick);
        resultGroup = findViewById(R.id.result_group);
        homeButton = findViewById(R.id.home_button);
        saveButton = findViewById(R.id.save_button);

        backButton.setOnClickListener(this);
        // Without a result id the answers are submitted first; the report is loaded once the result arrives.
        if (TextUtils.isEmpty(resultId)) {
            presenter.fetchResult(answerArray);
            statusText.setText("报告生成中...");
            // The result group is visible only on the submit path, and a report opened by an
            // existing id keeps it hidden.
            resultGroup.setVisibility(View.VISIBLE);
        } else {
            presenter.fetchReport(resultId);
            statusText.setText("报告加载中...");
            resultGroup.setVisibility(View.GONE);
        }
        setClickListeners();
        // Fills the header from the locally stored user at once, without waiting for any network
        // reply.
        showBabyInfo();

        setScrollListener();
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void setScrollListener() {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
    }

    private void hideLoadingGroup() {
        loadingGroup.setVisibility(View.GONE);
    }

    // Fades the title bar in over the first 300px of scrolling.
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // For example, a scrollY of 150 gives an alpha of 0.5, and any scrollY of 300 or more
        // keeps the bar fully opaque.
        float alpha = Math.min(scrollY, 300) / 300f;
        titleBackground.setAlpha(alpha);
    }


    /**
     * Copies the tapped row's id and url into a one-element Video list and opens the player with
     * false. The cover image instead passes the whole analysis list with true.
     */
    private void onVideoItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        classVideos = new ArrayList<>();
        Video video = new Video();
        EvaluationReport.ClassVideo classVideo = videoAdapter.getItem(position);
        video.setId(classVideo.getId());
        video.setUrl(classVideo.getUrl());
        classVideos.add(video);
        Navigator.openCenterVideoPlay(this, classVideos, false);
    }

    private void showBabyInfo() {
        UserBean bean = UserManager.getInstance().loadUser();
        UserBean.Baby baby = bean.getBaby();
        // If the stored user has no baby, the title and info fields keep whatever the layout
        // defines.
        if (baby != null) {
            titleText.setText(baby.getName() + "的测评报告");
            nameText.setText(baby.getName());
            // A sex code of "1" shows the male label, and every other value shows the female
            // label.
            sexText.setText(baby.getSex().equals("1") ? "男" : "女");
            // Age in months is years times 12 plus months, read from the user bean rather than the
            // baby. For example, 1 year and 3 months shows as 15 followed by the month-age suffix.
            ageText.setText(bean.getBorn_num().getYear() * 12 + bean.getBorn_num().getMonth() + "月龄");
            birthdayText.setText(baby.getBorn_date());
        }
    }

    /**
     * Always replaces analysisVideos, leaving it empty when the report has none. The cover picture
     * is loaded only when at least one analysis entry exists.
     */
    private void showAnalysis(List<EvaluationReport.Analysis> analysisInfo, String pic) {
        analysisVideos = new ArrayList<>();
        if (analysisInfo != null && analysisInfo.size() > 0) {
            for (int i = 0; i < analysisInfo.size(); i++) {
                Video video = new Video();
                video.setUrl(analysisInfo.get(i).getUrl());
                video.setId(analysisInfo.get(i).getId());
                analysisVideos.add(video);
            }
            GlideApp.with(this).load(pic).error(R.drawable.image_place_holder)
                    .placeholder(R.drawable.image_place_holder).into(coverImage);
        }
    }

    private void showClassVideos(List<EvaluationReport.ClassVideo> classVideos) {
        // setList replaces the adapter's whole data set, so a later report does not append to
        // earlier rows.
        videoAdapter.setList(classVideos);
    }

    private void showContents(List<EvaluationReport.Content> contents) {
        contentAdapter.setList(contents);
    }

    @Override
    public void onResultLoaded(EvaluationResult result) {
        // Chains the second request by fetching the report for the id that the submit call
        // returned.
        presenter.fetchReport(result.getId() + "");
    }

    @Override
    public void onReportError(String msg) {
        showToast(msg);
    }

    @Override
    public void onReportLoaded(EvaluationReport report) {
        // The overlay stays up for one second after the report arrives, while the lists below are
        // filled right away.
        loadingGroup.postDelayed(() -> {
            hideLoadingGroup();
        }, 1000);
        reportId = report.getId() + "";
        showContents(report.getContent());
        showAnalysis(report.getAnalysis(), report.getPic());
        showClassVideos(report.getClassVideo());
    }

    @Override
    public void onClick(View v) {
        // The back button and the close button both act like the system back key.
        if (v == backButton) {
            onBackPressed();
        } else if (v == closeButton) {
            onBackPressed();
        } else if (v == coverImage) {
            // Nothing opens until a report has supplied at least one analysis video.
            if (analysisVideos != null && analysisVideos.size() > 0) {
                Navigator.openCenterVideoPlay(this, analysisVideos, true);
            }
        } else if (v == homeButton) {
            // Goes back to the home screen and closes this one.
            Navigator.openYxHome(this, false);
            finish();
        } else if (v == saveButton) {
            // For 500 ms after a tap the button is disabled, so rapid taps send only one request.
            // It re-enables on that timer whether or not the save has returned.
            if (!TextUtils.isEmpty(reportId)) {
                presenter.submitResult(reportId);
                saveButton.setEnabled(false);
                saveButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        saveButton.setEnabled(true);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onResultError(String msg) {
        showToast(msg);
    }

    @Override
    public void onSaveSuccess() {
        showToast("方案保存成功");
        // The event carries the value 2 and goes to subscribers on the default EventBus before
        // this screen finishes.
        EventBus.getDefault().post(new EvaluationEvent(2));
        finish();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_evaluation_result;
    }
}
