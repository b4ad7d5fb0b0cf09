/*
 * Robolectric tests of the evaluation question screen, built on Flow. Each test reaches the screen
 * the way a user does: the tab, the free-test dialog, and the end of the intro video. For each
 * question, answer() waits for a new video to load, fakes its end, and taps an answer row.
 * Progress is kept in the stored settings "EvaluationQuestionId" and "EvaluationAnswer". The first
 * test follows six answers through to the report. The second checks the back dialog's keep and
 * drop buttons and resumes from the kept progress.
 */
package com.selrador.health.view.evaluation;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrador.health.R;
import com.selrador.health.view.dialog.NoticeDialog;
import com.selrador.health.view.evaluation.end_evaluate.EvaluationResultActivity;
import com.selrador.health.view.evaluation.question.EvaluationQuestionActivity;
import com.selrador.health.view.evaluation.start_evaluate.StartEvaluationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: answering the questions, and the next-question rule. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationQuestionTest {

    @Before
    public void setUp() {
        // Clears stored settings and forgets the last video seen, so videoLoaded waits for a new
        // one.
        Flow.reset();
    }

    @After
    public void tearDown() {
        // Destroys every screen opened through Flow, in reverse order, so none of their requests
        // reaches the next test.
        Flow.close();
    }

    /**
     * The intro's video must load before its end is faked, because the close button that opens the
     * questions appears only after that end.
     */
    private static EvaluationQuestionActivity questions(String phone) throws Exception {
        StartEvaluationActivity intro = Flow.startIntro(phone);
        Flow.videoLoaded();
        Flow.videoEnded(intro);
        intro.findViewById(R.id.close_button).performClick();
        return Flow.next(intro, EvaluationQuestionActivity.class);
    }

    /** Lets the question's video end and taps the answer at this position. */
    private static void answer(EvaluationQuestionActivity screen, int position) throws Exception {
        RecyclerView answers = screen.findViewById(R.id.answerRecyclerView);
        Flow.videoLoaded();
        // The answer list stays hidden while the question's video plays.
        assertEquals(View.GONE, answers.getVisibility());
        Flow.videoEnded(screen);
        assertEquals(View.VISIBLE, answers.getVisibility());
        // Rows 0, 1 and 2 are always these three choices in this order, so a position picks the
        // same answer on every question.
        assertEquals("能做到 偶尔能 还不能", Flow.rows(answers, R.id.tv_answer));
        answers.getChildAt(position).performClick();
    }

    @Test
    public void eachTapRecordsTheAnswerAndLeadsToTheNextQuestionThenTheReport() throws Exception {
        EvaluationQuestionActivity screen = questions("13740003001");
        // picks and chosen are parallel arrays: for example, position 1 on the third question
        // saves "32".
        int[] picks = {0, 0, 1, 2, 0};
        String[] chosen = {"11", "21", "32", "43", "51"};
        for (int i = 0; i < picks.length; i++) {
            answer(screen, picks[i]);
            // is_next 1: the chosen answer's id asks for the next question.
            assertEquals(chosen[i], Flow.saved("EvaluationQuestionId"));
        }
        // The last question's answers have is_next 0: the report opens with every answer.
        answer(screen, 2);
        // The sixth answer, at position 2, completes Flow.ANSWERS, whose six entries match the
        // picks 0, 0, 1, 2, 0, 2.
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluationResultActivity.class.getName(), report.getComponent().getClassName());
        // The result id is empty because this report has not been saved yet.
        assertEquals("", report.getStringExtra("evaluation_result_id"));
        assertEquals(Flow.ANSWERS, report.getStringExtra("evaluation_answer_array"));
        assertTrue(screen.isFinishing());
        // Finishing the test clears the saved question id.
        assertEquals("", Flow.saved("EvaluationQuestionId"));
    }

    @Test
    public void backOffersToKeepOrDropTheProgress() throws Exception {
        EvaluationQuestionActivity screen = questions("13740003002");
        answer(screen, 0);
        // Waits for question 2's video, so that back is pressed on a screen that has loaded its
        // next question.
        Flow.videoLoaded();
        screen.onBackPressed();
        NoticeDialog keep = Flow.dialog(NoticeDialog.class);
        assertEquals("测评还没有结束确认退出，是否保留\n目前的测评进度？", Flow.content(keep));
        // The secondary button keeps the progress: the screen finishes and question 1's answer id
        // "11" stays saved.
        keep.findViewById(R.id.btn_secondary).performClick();
        Flow.until(screen::isFinishing);
        assertEquals("11", Flow.saved("EvaluationQuestionId"));

        // Kept: the next visit goes on with question 2 and adds to the saved answers.
        EvaluationQuestionActivity again = Flow.start(EvaluationQuestionActivity.class, screen.getIntent());
        // Position 1 on question 2 appends cid 22 with score 5 after the kept first entry.
        answer(again, 1);
        assertEquals("[{\"id\":1,\"score\":10,\"cid\":11},{\"id\":2,\"score\":5,\"cid\":22}]", Flow.saved("EvaluationAnswer"));
        Flow.videoLoaded();
        again.onBackPressed();
        // The primary button drops the progress, so both saved keys are emptied.
        Flow.dialog(NoticeDialog.class).findViewById(R.id.btn_primary).performClick();
        assertTrue(again.isFinishing());
        assertEquals("", Flow.saved("EvaluationQuestionId"));
        assertEquals("", Flow.saved("EvaluationAnswer"));
    }
}
