/*
 * Robolectric tests of the evaluation intro screen, built on Flow. The first test checks that the
 * player loads the intro's goUrl video, that the close button appears only when the video ends,
 * and that tapping it opens the questions. The second test seeds saved progress before the intro
 * opens. It checks that a dialog offers to continue, which opens the questions with the progress
 * intact, or to restart, which clears the progress and plays the intro.
 */
package com.selrador.health.view.evaluation;

import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.view.dialog.NoticeDialog;
import com.selrador.health.view.evaluation.question.EvaluationQuestionActivity;
import com.selrador.health.view.evaluation.start_evaluate.StartEvaluationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the intro video. */
@RunWith(RobolectricTestRunner.class)
public class StartEvaluationTest {

    @Before
    public void setUp() {
        Flow.reset();
    }

    @After
    public void tearDown() {
        Flow.close();
    }

    @Test
    public void introPlaysAndItsCloseButtonAtTheEndOpensTheQuestions() throws Exception {
        StartEvaluationActivity intro = Flow.startIntro("13740002001");
        String goUrl = intro.getIntent().getStringExtra("goUrl");
        // The player's current item must be the URL the tab passed to the intro.
        assertEquals(goUrl, Flow.videoLoaded().getCurrentMediaItem().playbackProperties.uri.toString());
        View close = intro.findViewById(R.id.close_button);
        // The close button is hidden while the video plays, shown at its end and hidden again
        // after it is tapped.
        assertEquals(View.GONE, close.getVisibility());
        Flow.videoEnded(intro);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(View.GONE, close.getVisibility());
        Flow.next(intro, EvaluationQuestionActivity.class);
    }

    @Test
    public void savedProgressOffersToContinueOrRestart() throws Exception {
        // Progress is stored before the intro starts, so the intro finds it as it opens.
        SPUtils.getInstance().put("EvaluationQuestionId", "11");
        SPUtils.getInstance().put("EvaluationAnswer", "[{\"id\":1,\"score\":10,\"cid\":11}]");
        StartEvaluationActivity intro = Flow.startIntro("13740002002");
        NoticeDialog ask = Flow.dialog(NoticeDialog.class);
        assertEquals("上一次测评还未完成是否继续测评？", Flow.content(ask));
        // The secondary button continues: the questions open and the saved id is left as it was.
        ask.findViewById(R.id.btn_secondary).performClick();
        Flow.next(intro, EvaluationQuestionActivity.class);
        Flow.videoLoaded();
        assertEquals("11", Flow.saved("EvaluationQuestionId"));

        // Reopening the intro with the same intent shows the dialog again, because the progress is
        // still saved.
        StartEvaluationActivity again = Flow.start(StartEvaluationActivity.class, intro.getIntent());
        // The primary button restarts, which empties both saved keys.
        Flow.dialog(NoticeDialog.class).findViewById(R.id.btn_primary).performClick();
        assertEquals("", Flow.saved("EvaluationQuestionId"));
        assertEquals("", Flow.saved("EvaluationAnswer"));
        // Restarted: the intro plays.
        assertEquals(intro.getIntent().getStringExtra("goUrl"), Flow.videoLoaded().getCurrentMediaItem().playbackProperties.uri.toString());
        // No questions screen is asked for: the intro plays from the start instead.
        assertNull(shadowOf(again).peekNextStartedActivity());
    }
}
