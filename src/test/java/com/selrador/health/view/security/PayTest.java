package com.selrador.health.view.security;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.AccountApi;
import com.selrador.health.api.UserApi;
import com.selrador.health.model.bean.MySecurity;
import com.selrador.health.model.bean.Order;
import com.selrador.health.user.UserManager;
import com.selrador.health.util.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import static com.selrador.health.TestSupport.next;
import static org.junit.Assert.*;

/**
 * Job 3: pay creates the order (v1/order/pay) and hands it to the Alipay stand-in, which answers unpaid unless
 * the test's own markOrderPaid on the backend stand-in paid the order while the cashier waited.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    @Test
    public void alipayOrderIsCreatedAndEndsUnpaid() throws Exception {
        LocalDate born = LocalDate.now().minusYears(1).minusDays(20);
        SecurityFlow.userWithBaby("13760003001", born);
        Activity[] screens = joinBuyPay();
        Activity buy = screens[1];
        Activity pay = screens[2];
        // Nobody pays within the cashier's window: the Alipay stand-in answers 6001, not "9000", and
        // PaySuccessEvent, which would close both screens, is never posted.
        pay.findViewById(R.id.confirm_btn).performClick();
        TestSupport.waitUntil(() -> ShadowToast.showedToast("支付取消！"));
        assertFalse(pay.isFinishing());
        assertFalse(buy.isFinishing());

        assertTrue(SecurityFlow.orders().isEmpty()); // my orders lists paid ones only
        assertEquals(0, (int) UserApi.getUserInfo().blockingFirst().getVip_status());

        // the billing provider (test hook) marks it paid: the policy carries what the form sent
        TestSupport.server().markOrderPaid(TestSupport.server().lastOrderNo("13760003001"));
        List<Order> orders = SecurityFlow.orders();
        assertEquals("成长保障计划（一年）", orders.get(0).getName());
        assertEquals("179.10", orders.get(0).getMoney());
        MySecurity policy = AccountApi.getMySecurity().blockingFirst().getData();
        assertEquals("张三", policy.getUser_name());
        assertEquals("张小宝", policy.getReal_name());
        assertEquals(born.toString(), policy.getBirthday());
        assertEquals("110101202401010011", policy.getId_card());
    }

    /** Paid while the cashier waits: "9000" refreshes the user, and PaySuccessEvent closes join, buy and pay. */
    @Test
    public void paidOrderClosesThePurchaseScreens() throws Exception {
        SecurityFlow.userWithBaby("13760003002", LocalDate.now().minusYears(1).minusDays(20));
        Activity[] screens = joinBuyPay();
        screens[2].findViewById(R.id.confirm_btn).performClick();
        TestSupport.waitUntil(() -> TestSupport.server().lastOrderNo("13760003002") != null);
        TestSupport.server().markOrderPaid(TestSupport.server().lastOrderNo("13760003002"));
        TestSupport.waitUntil(() -> screens[2].isFinishing());
        assertTrue(ShadowToast.showedToast("购买成功"));
        assertTrue(screens[0].isFinishing());
        assertTrue(screens[1].isFinishing());
        assertEquals(1, SecurityFlow.orders().get(0).getStatus());
        assertEquals(1, (int) UserManager.getInstance().loadUser().getVip_status());
    }

    /** Opens join security for plan "1", fills the buy form and submits it; returns the join, buy and pay screens. */
    private static Activity[] joinBuyPay() {
        Activity host = SecurityFlow.host();
        Navigator.openJoinSecurity(host, "1");
        Activity join = next(host, JoinSecurityActivity.class);
        join.findViewById(R.id.join_image).performClick();
        BuySecurityActivity buy = next(join, BuySecurityActivity.class);
        TestSupport.waitUntil(() -> SecurityFlow.text(buy, R.id.price_tv).length() > 0);
        ((EditText) buy.findViewById(R.id.as_input)).setText("张三");
        ((EditText) buy.findViewById(R.id.ag_input)).setText("张小宝");
        ((EditText) buy.findViewById(R.id.as_card_input)).setText("110101202401010011");
        buy.findViewById(R.id.confirm_btn).performClick();
        PayActivity pay = next(buy, PayActivity.class);
        assertTrue(((RadioButton) pay.findViewById(R.id.pay_alipay)).isChecked());
        return new Activity[]{join, buy, pay};
    }
}
