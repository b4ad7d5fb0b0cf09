/*
 * Drives JoinSecurityActivity for each security type by calling Navigator.openJoinSecurity from a
 * blank host activity. Each check covers the agreement URL loaded into the WebView, the label of
 * the join button and the screen a tap on it opens. setUp empties shared preferences and calls
 * TestSupport.server() before each test, so no login or order carries over. For type "6" the
 * answer depends on the policy stored on the backend, which the test changes between taps with
 * SecurityFlow.paidOrder. It waits with TestSupport.waitUntil because that screen only starts the
 * next activity once its request returns.
 */
package com.selrador.health.view.security;

import android.app.Activity;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.config.ApiConfig;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.mine.security.ApplyClaimsActivity;
import com.selrador.health.view.mine.security.SecurityInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static com.selrador.health.TestSupport.next;
import static com.selrador.health.view.security.SecurityFlow.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: join security, opened through Navigator.openJoinSecurity as the profile, lesson and home screens call it. */
@RunWith(RobolectricTestRunner.class)
public class JoinSecurityTest {

    @Before
    public void setUp() {
        // Passing true commits the clear synchronously, so the stored login is gone before the
        // test's first api call.
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    /**
     * Starts from a plain Activity, the way the profile, lesson and home screens do, and returns
     * the JoinSecurityActivity that Navigator started from it.
     */
    private static JoinSecurityActivity open(String type) {
        Activity host = SecurityFlow.host();
        Navigator.openJoinSecurity(host, type);
        return next(host, JoinSecurityActivity.class);
    }

    /**
     * The WebView renders nothing under Robolectric, so the shadow's last loaded URL is the only
     * way to see which agreement page was asked for.
     */
    private static String page(Activity join) {
        return shadowOf((WebView) join.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void eachTypeShowsThePlanPageAndItsButtonLeadsOn() throws Exception {
        // A baby born one year ago gives the user the profile the join and buy screens need.
        SecurityFlow.userWithBaby("13760001001", LocalDate.now().minusYears(1));

        JoinSecurityActivity join = open("1");
        // Type "1" and type "2" both load agreement page 2.
        assertEquals(ApiConfig.getAgreementUrl(2), page(join));
        assertEquals("立即加入", text(join, R.id.join_text));
        join.findViewById(R.id.join_image).performClick();
        // For type "1" the security_type extra reaches the buy screen unchanged, which is not true
        // for type "2" below.
        assertEquals("1", next(join, BuySecurityActivity.class).getIntent().getStringExtra("security_type"));
        // Join stays open when the buy screen opens, so it can be closed later by a successful
        // payment.
        assertFalse(join.isFinishing());

        // "2" (the exit dialog) buys the plans of group "4"
        join = open("2");
        assertEquals(ApiConfig.getAgreementUrl(2), page(join));
        join.findViewById(R.id.join_image).performClick();
        assertEquals("4", next(join, BuySecurityActivity.class).getIntent().getStringExtra("security_type"));

        join = open("5");
        // Type "5" has its own label and skips the buy screen entirely.
        assertEquals("立即申请", text(join, R.id.join_text));
        join.findViewById(R.id.join_image).performClick();
        next(join, ApplyClaimsActivity.class);
        // Unlike the buy route, going to claims finishes the join screen.
        assertTrue(join.isFinishing());
    }

    @Test
    public void typeSixAsksTheInsuranceStatusForClaimsOrInfo() throws Exception {
        String phone = "13760001002";
        SecurityFlow.userWithBaby(phone, LocalDate.now().minusYears(1));
        JoinSecurityActivity join = open("6");
        // Type "6" uses a third label and only decides its target after asking the server.
        assertEquals("申请保障", text(join, R.id.join_text));

        // 1003: no policy yet
        join.findViewById(R.id.join_image).performClick();
        // The tap sends a request; a started activity is the only sign that it has answered.
        TestSupport.waitUntil(() -> shadowOf(join).peekNextStartedActivity() != null);
        next(join, SecurityInfoActivity.class);

        // 1005: a paid long-term plan whose policy lacks the guarantor and ID card
        SecurityFlow.paidOrder(4, "", "", "", "");
        // Tapped again on the same screen, now that an incomplete paid order exists.
        join.findViewById(R.id.join_image).performClick();
        TestSupport.waitUntil(() -> shadowOf(join).peekNextStartedActivity() != null);
        next(join, SecurityInfoActivity.class);
        // The info route leaves join open, so it can be tapped a third time below.
        assertFalse(join.isFinishing());

        // a valid, complete policy: apply for claims
        SecurityFlow.paidOrder(1, "张三", "张小宝", LocalDate.now().minusYears(1).toString(), "110101202401010011");
        join.findViewById(R.id.join_image).performClick();
        // Here the wait is on isFinishing, because the claims route finishes join when it starts
        // ApplyClaimsActivity.
        TestSupport.waitUntil(join::isFinishing);
        next(join, ApplyClaimsActivity.class);
    }
}
