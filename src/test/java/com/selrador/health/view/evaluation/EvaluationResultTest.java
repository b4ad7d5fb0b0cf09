/*
 * Robolectric tests of the evaluation report, built on Flow. report() begins a test through
 * EvaluationApi as the tab does, then opens the report the way the question screen does: with an
 * empty result id and Flow.ANSWERS. It waits until the five dimension rows are shown and the
 * loading group is hidden. The first test checks the baby header, the levels, the recommended
 * class videos, the extras passed to the analysis player and the home button. The second test
 * checks that saving the plan finishes the screen and adds a group to a tab that was already open.
 */
package com.selrador.health.view.evaluation;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selrador.health.R;
import com.selrador.health.api.EvaluationApi;
import com.selrador.health.model.bean.Video;
import com.selrador.health.view.evaluation.end_evaluate.EvaluationResultActivity;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.video.CenterVideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the report of the answers given. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationResultTest {

    @Before
    public void setUp() {
        Flow.reset();
    }

    @After
    public void tearDown() {
        Flow.close();
    }

    /** A test begun as the tab begins it; the report as the question screen opens it after the last answer. */
    private static EvaluationResultActivity report() {
        // Blocks until the server has begun a test, before the screen sends its answers to be
        // scored.
        EvaluationApi.getEvaluationGoVideo().blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationResultActivity.class)
                .putExtra("evaluation_result_id", "").putExtra("evaluation_answer_array", Flow.ANSWERS);
        EvaluationResultActivity screen = Flow.start(EvaluationResultActivity.class, intent);
        ViewGroup levels = screen.findViewById(R.id.rv_evaluation_content);
        // Both conditions are needed: the rows and the end of loading are separate states, and the
        // checks read the rows only after both have settled.
        Flow.until(() -> levels.getChildCount() == 5 && screen.findViewById(R.id.loading_group).getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void reportShowsWhatTheServerComputedAndHomeGoesHome() throws Exception {
        // The returned birth date is the last part of the header.
        String born = Flow.bornBaby("13740004001");
        EvaluationResultActivity screen = report();
        View root = screen.getWindow().getDecorView();
        // The baby was born 1 year, 2 months and 3 days ago, so the age reads 14月龄.
        assertEquals("小禾 男 14月龄 " + born, Flow.text(root, R.id.user_name) + " " + Flow.text(root, R.id.user_sex)
                + " " + Flow.text(root, R.id.user_age) + " " + Flow.text(root, R.id.user_age2));
        ViewGroup levels = screen.findViewById(R.id.rv_evaluation_content);
        // The five rows appear in this dimension order, and the status row below follows the same
        // order.
        assertEquals("发育 喂养 睡眠 照护 安全", Flow.rows(levels, R.id.tv_score));
        assertEquals("优秀 良好 待提升 优秀 待提升", Flow.rows(levels, R.id.tv_status));
        // Class videos for each dimension below 优秀.
        assertEquals("正确的哺乳姿势 背奶与储存母乳 建立睡前程序 白天小睡怎么安排 预防跌落与磕碰 防止误吞小物件",
                Flow.rows(screen.findViewById(R.id.rv_recommend_video), R.id.tv_title));
        // The analysis video: the answered questions' analyses, played in analyse mode.
        screen.findViewById(R.id.gl_recommend_image).performClick();
        // Tapping the analysis image starts the shared video player.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(CenterVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("is_analyse_video", false));
        ArrayList<Video> analysis = play.getParcelableArrayListExtra("center_video_play_videos");
        // Compares the ids of the first three videos, in play order.
        assertEquals("101 101 105", analysis.get(0).getId() + " " + analysis.get(1).getId() + " " + analysis.get(2).getId());

        screen.findViewById(R.id.home_button).performClick();
        // Home opens the home activity and finishes the report.
        assertEquals(YxHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savingThePlanListsItOnTheTab() throws Exception {
        Flow.bornBaby("13740004002");
        // The tab is opened first and reaches its empty state, so the later group count shows that
        // the plan appeared on a tab that was already live.
        View tab = Flow.openTab();
        Flow.until(() -> tab.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        EvaluationResultActivity screen = report();
        screen.findViewById(R.id.save_button).performClick();
        // Saving finishes the screen once the server has answered, and the toast shows that the
        // save succeeded.
        Flow.until(screen::isFinishing);
        assertEquals("方案保存成功", ShadowToast.getTextOfLatestToast());
        ViewGroup groups = tab.findViewById(R.id.rl_evaluation);
        Flow.until(() -> groups.getChildCount() == 1);
    }
}
