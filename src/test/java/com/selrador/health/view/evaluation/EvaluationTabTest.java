/*
 * Robolectric tests of the evaluation tab on the home screen, built on Flow. The first test checks
 * the baby header, then the three cases of the evaluate button: the free-test dialog declined, the
 * free test accepted, and a test under way that opens the intro with no dialog. The second test
 * drives the server into the 1012 and 1011 states through the app's APIs. It checks that each
 * state gets its dialog: the purchase tip, or the card notice whose "确定" spends a card. It also
 * checks that the purchase path carries the product id the server returned. The third test saves
 * an evaluation and checks that it is listed under its month and opens its report.
 */
package com.selrador.health.view.evaluation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.EvaluationApi;
import com.selrador.health.model.bean.CreateOrderParams;
import com.selrador.health.net.ApiException;
import com.selrador.health.view.dialog.ChoiceDialog;
import com.selrador.health.view.dialog.NoticeDialog;
import com.selrador.health.view.evaluation.end_evaluate.EvaluationResultActivity;
import com.selrador.health.view.evaluation.start_evaluate.StartEvaluationActivity;
import com.selrador.health.view.lesson.Ui;
import com.selrador.health.view.security.PayActivity;
import com.selrador.health.view.security.SecurityFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the evaluation tab. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTabTest {

    @Before
    public void setUp() {
        Flow.reset();
    }

    @After
    public void tearDown() {
        Flow.close();
    }

    @Test
    public void tabShowsTheBabyAndTheFreeTestStartsTheIntro() throws Exception {
        Flow.bornBaby("13740001001");
        // The home screen's guide has been seen already.
        RuntimeEnvironment.getApplication().getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).edit().putInt("guide_home", 1).commit();
        View tab = Flow.openTab();
        Activity home = (Activity) tab.getContext();
        assertEquals("小禾", Flow.text(tab, R.id.tv_name));
        // The birth date lies 1 year, 2 months and 3 days back, so the tab shows 1年2个月3天.
        assertEquals("1年2个月3天", Flow.text(tab, R.id.tv_age));
        // No evaluation is saved yet, so the list shows its empty state.
        Flow.until(() -> tab.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        View evaluate = tab.findViewById(R.id.btn_evaluate);
        assertTrue(evaluate.isEnabled());
        // Flow.tap idles one second first, so the button's 500 ms tap guard does not swallow the
        // tap.
        Flow.tap(evaluate);
        NoticeDialog free = Flow.dialog(NoticeDialog.class);
        assertEquals("本次测评，将消耗唯一免费测评机会", Flow.content(free));
        free.findViewById(R.id.btn_primary).performClick();
        assertFalse(free.isShowing());

        // Cancelled: the free chance is still there, so the next tap asks again.
        Flow.tap(evaluate);
        // The secondary button accepts the free test and the intro opens.
        Flow.dialog(NoticeDialog.class).findViewById(R.id.btn_secondary).performClick();
        StartEvaluationActivity intro = Flow.next(home, StartEvaluationActivity.class);
        // The intro receives its video URL from the server, resolved against the server's base
        // URL.
        assertEquals(TestSupport.server().getBaseUrl() + "media/clip.mp4", intro.getIntent().getStringExtra("goUrl"));

        // A test under way: the status check answers success and the intro opens without a dialog.
        Flow.tap(evaluate);
        // The free test is now under way, so the status check succeeds and no notice dialog
        // appears.
        Flow.next(home, StartEvaluationActivity.class);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof NoticeDialog && d.isShowing()));
    }

    @Test
    public void statusCodesChooseTheirDialogs() throws Exception {
        TestSupport.login("13740001002");
        // With only a due date 100 days ahead and no birth date, the evaluate button is disabled.
        Flow.baby("", LocalDate.now().plusDays(100).toString());
        assertFalse(Flow.openTab().findViewById(R.id.btn_evaluate).isEnabled());

        // Born now: the free test was begun and finished.
        Flow.baby(LocalDate.now().minusMonths(5).toString(), "");
        // Begins and then finishes the free test directly through the API, so the tab's next
        // status check finds no chance left.
        EvaluationApi.getEvaluationGoVideo().blockingFirst();
        EvaluationApi.commitAnswer(Flow.ANSWERS).blockingFirst();
        View tab = Flow.openTab();
        Activity home = (Activity) tab.getContext();
        View evaluate = tab.findViewById(R.id.btn_evaluate);
        Flow.tap(evaluate);
        // 1012: no chance left, the purchase tip.
        ChoiceDialog purchase = Flow.dialog(ChoiceDialog.class);
        // Closing the purchase tip leaves the tab ready for the next case.
        purchase.findViewById(R.id.icon_close).performClick();

        // 1011: a bought card. "取消" keeps it (the next tap asks again); "确定" starts the test and spends it.
        SecurityFlow.paidOrder(20, "", "", "", "");
        Flow.tap(evaluate);
        // Ui.tap finds a view by its text and taps it.
        Ui.tap(Flow.dialog(NoticeDialog.class).getWindow().getDecorView(), "取消");
        Flow.tap(evaluate);
        NoticeDialog card = Flow.dialog(NoticeDialog.class);
        assertEquals("本次测评，将消耗一张成长测评卡", Flow.content(card));
        Ui.tap(card.getWindow().getDecorView(), "确定");
        Flow.next(home, StartEvaluationActivity.class);
        // Committing the answers completes the test the card paid for, so the next tap is refused
        // again.
        EvaluationApi.commitAnswer(Flow.ANSWERS).blockingFirst();
        Flow.tap(evaluate);

        // 1012 again: "去订阅" pays for the product whose id the server sent with the code.
        ApiException refused = (ApiException) EvaluationApi.getEvaluationStatus().ignoreElements().blockingGet();
        assertEquals(1012, refused.getErrorCode());
        Flow.dialog(ChoiceDialog.class).findViewById(R.id.btn_choice_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_check_text_view).performClick();
        CreateOrderParams order = Flow.next(home, PayActivity.class).getIntent().getParcelableExtra("create_order_params");
        // The server puts the product id in the error's message, and the order built from the
        // dialogs must carry that same id.
        assertEquals(refused.getMessage(), String.valueOf(order.getProduct_id()));
    }

    @Test
    public void myEvaluationsAreGroupedByMonthAndOpenTheirReport() throws Exception {
        String born = Flow.bornBaby("13740001003");
        EvaluationApi.getEvaluationGoVideo().blockingFirst();
        // Committing the answers returns the new result's id, and saving it makes it appear in the
        // tab's list.
        int id = EvaluationApi.commitAnswer(Flow.ANSWERS).blockingFirst().getData().getId();
        EvaluationApi.saveEvaluation(String.valueOf(id)).blockingFirst();

        View tab = Flow.openTab();
        ViewGroup groups = tab.findViewById(R.id.rl_evaluation);
        // The group count alone is not enough; the result row inside the group must exist before
        // it is read.
        Flow.until(() -> groups.getChildCount() == 1 && tab.findViewById(R.id.tv_evaluate_result) != null);
        // getMonthValue has no leading zero, so March reads as 3月.
        assertEquals(LocalDate.now().getYear() + "年" + LocalDate.now().getMonthValue() + "月", Flow.rows(groups, R.id.tv_tag));
        Period age = Period.between(LocalDate.parse(born), LocalDate.now()); // the baby's age at the test
        // toTotalMonths counts each year as 12 months, so 1 year and 2 months gives 14, followed
        // by the period's remaining days.
        assertEquals(age.toTotalMonths() + "个月" + age.getDays() + "天", Flow.text(tab, R.id.tv_time));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_empty).getVisibility());
        tab.findViewById(R.id.tv_evaluate_result).performClick();
        // Tapping a listed result opens its report with the saved id, and the report loads its
        // five dimension rows.
        EvaluationResultActivity report = Flow.next((Activity) tab.getContext(), EvaluationResultActivity.class);
        assertEquals(String.valueOf(id), report.getIntent().getStringExtra("evaluation_result_id"));
        Flow.until(() -> ((ViewGroup) report.findViewById(R.id.rv_evaluation_content)).getChildCount() == 5);
    }
}
