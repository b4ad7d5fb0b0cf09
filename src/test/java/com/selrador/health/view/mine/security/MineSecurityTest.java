/*
 * Tests the my-security screen against the server. The first test pays for product 20 to get one
 * evaluation card and checks the single plan listed. It checks that buying opens the pay screen
 * for product 4 at 399, then checks the card count after a second card and two evaluations. The
 * second test checks where the evaluate button leads. It must open security info without a policy
 * and the evaluation start once a one-year policy is paid. It must still open the evaluation start
 * after the long-term plan is bought without insured details.
 */
package com.selrador.health.view.mine.security;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.EvaluationApi;
import com.selrador.health.model.bean.CreateOrderParams;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.evaluation.start_evaluate.StartEvaluationActivity;
import com.selrador.health.view.security.PayActivity;
import com.selrador.health.view.security.SecurityFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static com.selrador.health.TestSupport.next;
import static com.selrador.health.view.security.SecurityFlow.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: my security (plans of group "4", my evaluation cards, "去测评" behind the insurance status check). */
@RunWith(RobolectricTestRunner.class)
public class MineSecurityTest {

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    /**
     * Each call starts a new screen from the host, so a test can reopen it to read counts that
     * have changed on the server.
     */
    private static MineSecurityActivity open() {
        Activity host = SecurityFlow.host();
        Navigator.openMineSecurity(host);
        return next(host, MineSecurityActivity.class);
    }

    @Test
    public void showsPlansAndUnusedCardsAndBuysTheSelectedPlan() throws Exception {
        SecurityFlow.userWithBaby("13760004001", LocalDate.now().minusYears(1));
        SecurityFlow.paidOrder(20, "", "", "", "");
        MineSecurityActivity mine = open();
        RecyclerView plans = mine.findViewById(R.id.plan_list);
        // The plan list and the card count load separately, so the test waits for both in one
        // condition.
        TestSupport.waitUntil(() -> plans.getChildCount() == 1 && text(mine, R.id.card_count).equals("我的测评卡：1张"));
        View plan = plans.getChildAt(0);
        assertEquals("翼下保障计划（长期）", SecurityFlow.text(plan, R.id.title));
        assertEquals("￥399", SecurityFlow.text(plan, R.id.money));

        mine.findViewById(R.id.buy_btn).performClick();
        PayActivity pay = next(mine, PayActivity.class);
        // The pay screen receives the chosen plan as CreateOrderParams in its intent. Product 4 is
        // the one plan listed here.
        CreateOrderParams params = pay.getIntent().getParcelableExtra("create_order_params");
        assertEquals(4, params.getProduct_id());
        assertEquals("399元", text(pay, R.id.pay_price));

        // a second card, then the free test and one that spends a card: one card is left
        SecurityFlow.paidOrder(20, "", "", "", "");
        EvaluationApi.getEvaluationGoVideo().blockingFirst();
        // The answer is passed as a raw JSON array of objects with id, score and cid.
        EvaluationApi.commitAnswer("[{\"id\":1,\"score\":10,\"cid\":11}]").blockingFirst();
        EvaluationApi.getEvaluationGoVideo().blockingFirst();
        // A new screen is opened because the first one still shows the count it loaded before
        // these calls.
        MineSecurityActivity again = open();
        TestSupport.waitUntil(() -> text(again, R.id.card_count).equals("我的测评卡：1张"));
    }

    @Test
    public void evaluationOpensOnlyWithAValidPolicyElseSecurityInfo() throws Exception {
        SecurityFlow.userWithBaby("13760004002", LocalDate.now().minusYears(1));
        MineSecurityActivity mine = open();
        mine.findViewById(R.id.evaluate_btn).performClick();
        // The button checks the insurance status on the server before starting anything, so the
        // test waits until some activity has started.
        TestSupport.waitUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
        next(mine, SecurityInfoActivity.class);

        // A paid product 1 order with insured details gives a valid policy. The same screen is
        // reused and the button is clicked again.
        SecurityFlow.paidOrder(1, "张三", "张小宝", LocalDate.now().minusYears(1).toString(), "110101202401010011");
        mine.findViewById(R.id.evaluate_btn).performClick();
        TestSupport.waitUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
        Intent started = shadowOf(mine).getNextStartedActivity();
        assertEquals(StartEvaluationActivity.class.getName(), started.getComponent().getClassName());
        // goUrl must be present and non-empty. A missing extra would throw NullPointerException
        // here instead of failing the assertion.
        assertTrue(started.getStringExtra("goUrl").length() > 0);

        // a plan bought here carries no insured details: the policy keeps the ones it has
        RecyclerView plans = mine.findViewById(R.id.plan_list);
        TestSupport.waitUntil(() -> plans.getChildCount() == 1);
        mine.findViewById(R.id.buy_btn).performClick();
        PayActivity pay = next(mine, PayActivity.class);
        // The last order number is read before confirming, so the wait can tell when the pay
        // screen has created its own order.
        String before = TestSupport.server().lastOrderNo("13760004002");
        pay.findViewById(R.id.confirm_btn).performClick();
        TestSupport.waitUntil(() -> !before.equals(TestSupport.server().lastOrderNo("13760004002")));
        // The test marks the new order as paid on the server itself, and after that the pay screen
        // is expected to finish.
        TestSupport.server().markOrderPaid(TestSupport.server().lastOrderNo("13760004002"));
        TestSupport.waitUntil(pay::isFinishing);
        mine.findViewById(R.id.evaluate_btn).performClick();
        TestSupport.waitUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
        assertEquals(StartEvaluationActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}
