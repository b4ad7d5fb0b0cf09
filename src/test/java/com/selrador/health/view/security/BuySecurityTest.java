/*
 * Drives the security purchase form against the test server: the price for each plan and birth
 * date, field checks before submit, opening pay with the order parameters, and the edit mode
 * opened with "20". SecurityFlow sets up a user with a baby of a given birth date, a host activity
 * and, for edit mode, a paid order. Navigator opens the screens as the app's own links and
 * messages would. Every price and loaded field is awaited, because it arrives as a server answer
 * after the change that asked for it.
 */
package com.selrador.health.view.security;

import android.app.Activity;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.AccountApi;
import com.selrador.health.model.bean.CreateOrderParams;
import com.selrador.health.model.bean.MySecurity;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.login.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.selrador.health.TestSupport.next;
import static com.selrador.health.view.security.SecurityFlow.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the buy form (price from v1/order/getMoney on plan and date change, submit to pay) and its edit mode "20". */
@RunWith(RobolectricTestRunner.class)
public class BuySecurityTest {

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    /**
     * Sets a field's text directly, standing in for typing.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void priceFollowsPlanAndDateAndSubmitOpensPay() throws Exception {
        // The baby is a year and twenty days old; the form must prefill exactly this date.
        LocalDate born = LocalDate.now().minusYears(1).minusDays(20);
        SecurityFlow.userWithBaby("13760002001", born);
        Activity host = SecurityFlow.host();
        Navigator.openJoinSecurity(host, "1");
        Activity join = next(host, JoinSecurityActivity.class);
        join.findViewById(R.id.join_image).performClick();
        BuySecurityActivity buy = next(join, BuySecurityActivity.class);

        // first plan preselected, birth date prefilled from the born baby, price for one full year of age
        TestSupport.waitUntil(() -> text(buy, R.id.price_tv).equals(" ￥179.10"));
        assertEquals(born.toString(), text(buy, R.id.as_birth_input));
        assertEquals("成长保障计划（一年）", text(buy, R.id.type_input));

        buy.findViewById(R.id.type_tv).performClick();
        // Picks entry 1 of the open picker; the plan then reads as the half-year plan and the
        // price is asked for again.
        Screens.pick(1);
        assertEquals("成长保障计划（半年）", text(buy, R.id.type_input));
        TestSupport.waitUntil(() -> text(buy, R.id.price_tv).equals(" ￥107.10"));

        // Pinning day 10 keeps the date valid whatever today is: on the 31st of a month it gives
        // the 10th of the month before, two years back.
        LocalDate picked = LocalDate.now().minusYears(2).withDayOfMonth(10).minusMonths(1);
        buy.findViewById(R.id.as_birth_tv).performClick();
        SecurityFlow.pickDate(picked);
        assertEquals(picked.toString(), text(buy, R.id.as_birth_input));
        TestSupport.waitUntil(() -> text(buy, R.id.price_tv).equals(" ￥95.20"));

        // an empty field is named and nothing opens
        type(buy, R.id.as_input, "张三");
        type(buy, R.id.ag_input, "张小宝");
        buy.findViewById(R.id.confirm_btn).performClick();
        // With the id card still empty, the form names that field and starts nothing.
        assertEquals("请输入宝宝身份证号！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(buy).getNextStartedActivity());

        type(buy, R.id.as_card_input, "110101202201010011");
        buy.findViewById(R.id.confirm_btn).performClick();
        PayActivity pay = next(buy, PayActivity.class);
        // The order parameters reach pay as a Parcelable extra; after choosing the second plan the
        // product id must be 2.
        CreateOrderParams params = pay.getIntent().getParcelableExtra("create_order_params");
        assertEquals(2, params.getProduct_id());
        assertEquals(picked.toString(), params.getBirthday());
        // Pay shows the same price, with a currency unit appended.
        assertEquals(" ￥95.20元", text(pay, R.id.pay_price));
        // The form stays open underneath pay.
        assertFalse(buy.isFinishing());
    }

    @Test
    public void editModeLoadsMyPolicyAndSubmitsItsOwnBirthday() throws Exception {
        SecurityFlow.userWithBaby("13760002002", LocalDate.now().minusMonths(3));
        // bought with another picked date than the baby's, which edit mode shows and sends again
        String policyBirthday = LocalDate.now().minusYears(1).toString();
        // The policy's birthday differs from the baby's, so edit mode must show and send the
        // policy's own date.
        SecurityFlow.paidOrder(1, "张三", "张小宝", policyBirthday, "110101202401010011");

        // as the message "保障已生效" (type 8) opens it
        Activity host = SecurityFlow.host();
        // Mode "20" opens the form filled from the existing policy, not a blank purchase.
        Navigator.openBuySecurity(host, "20");
        BuySecurityActivity edit = next(host, BuySecurityActivity.class);
        TestSupport.waitUntil(() -> text(edit, R.id.as_input).equals("张三"));
        assertEquals(policyBirthday, text(edit, R.id.as_birth_input));
        assertEquals("成长保障计划（一年）", text(edit, R.id.type_input));
        // In edit mode the button reads submit and the insured person's name cannot take focus.
        assertEquals("提交", text(edit, R.id.confirm_btn));
        assertFalse(edit.findViewById(R.id.as_input).isFocusable());

        type(edit, R.id.ag_input, "张大宝");
        type(edit, R.id.as_card_input, "110101202401010022");
        edit.findViewById(R.id.confirm_btn).performClick();
        // Submitting an edit finishes the form instead of opening pay.
        TestSupport.waitUntil(edit::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

        // The server's copy must keep the policy birthday, take the new name and id card, and have
        // is_update set to 1.
        MySecurity policy = AccountApi.getMySecurity().blockingFirst().getData();
        assertEquals(policyBirthday, policy.getBirthday());
        assertEquals("张大宝", policy.getReal_name());
        assertEquals("110101202401010022", policy.getId_card());
        assertEquals(1, policy.getIs_update());
    }

    @Test
    public void aDateOrASubmitBeforeThePlansArriveAsksForAPlan() throws Exception {
        SecurityFlow.userWithBaby("13760002003", LocalDate.now().minusMonths(5));
        Activity host = SecurityFlow.host();
        Navigator.openBuySecurity(host, "1");
        // While this block holds the server's lock no plan answer arrives, so the date pick and
        // submit run with no plan chosen.
        synchronized (TestSupport.server()) { // the stand-in answers no request meanwhile, so no plan arrives
            BuySecurityActivity buy = next(host, BuySecurityActivity.class);
            buy.findViewById(R.id.as_birth_tv).performClick();
            SecurityFlow.pickDate(LocalDate.now().minusMonths(6));
            type(buy, R.id.as_input, "张三");
            type(buy, R.id.ag_input, "张小宝");
            type(buy, R.id.as_card_input, "110101202401010011");
            buy.findViewById(R.id.confirm_btn).performClick();
            // Although every field is filled, the form asks for a plan and starts nothing.
            assertEquals("请选择保障计划！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(buy).getNextStartedActivity());
        }
    }
}
