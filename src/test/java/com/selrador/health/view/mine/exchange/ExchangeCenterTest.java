/*
 * Drives the exchange center against the test server. A code the server does not hold must come
 * back with the failure text and the server's reason. A code added through
 * HealthServer.addExchangeCode must then succeed, set vip_type to 2 and show the long-term plan on
 * the profile tab. Finally the records tab must list that code. Both attempts go through the
 * redeem helper, which confirms each result dialog before returning, so the next step is not left
 * behind it.
 */
package com.selrador.health.view.mine.exchange;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.UserApi;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.dialog.ExchangeResultDialog;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.lesson.Ui;
import com.selrador.health.view.profile.ProfileTabs;
import com.selrador.stubserver.HealthServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** Job 7: the exchange center redeems a code (a refused one shows the server's message) and lists the records. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeCenterTest {
    /**
     * Kept from setUp so the test can add exchange codes to the server that the app's requests
     * reach.
     */
    private HealthServer server;

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        server = TestSupport.server();
    }

    /** Types the code, submits it and returns the text of the result dialog. */
    private static String redeem(ExchangeCenterActivity center, String code) {
        // The latest dialog is remembered first so the wait can tell a new result dialog from an
        // older one. Without it, the second redeem would read the first dialog's text at once.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) center.findViewById(R.id.code_input)).setText(code);
        center.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof ExchangeResultDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        // The text is read from the dialog's whole decor view, so the title and the server's
        // message both end up in one string.
        String shown = ProfileTabs.shown(result.getWindow().getDecorView());
        result.findViewById(R.id.btn_confirm).performClick();
        return shown;
    }

    @Test
    public void refusedCodeShowsTheServerMessageAndAGoodOneGrantsVipAndIsListed() throws Exception {
        TestSupport.login("13750000052");
        YxHomeActivity home = ProfileTabs.home();
        Navigator.openExchangeCenter(home); // no entry in the app opens it (see report)
        ExchangeCenterActivity center = TestSupport.next(home, ExchangeCenterActivity.class);
        assertFalse(center.findViewById(R.id.btn_submit).isEnabled());

        String refused = redeem(center, "T9-NO-SUCH-CODE");
        assertTrue(refused, refused.contains("兑换失败") && refused.contains("兑换码无效或已被使用"));

        // addExchangeCode is given 2 and 0 as its last two arguments here. The test then expects
        // vip_type 2 and a long-term plan on the profile tab.
        server.addExchangeCode("T9-SVIP-0001", 2, 0);
        assertTrue(redeem(center, "T9-SVIP-0001").contains("兑换成功"));
        // The user info is fetched from the server directly, so this checks the grant itself
        // rather than what a screen shows.
        assertEquals(2, (int) UserApi.getUserInfo().blockingFirst().getVip_type());
        View tab = ProfileTabs.tab(home);
        // The profile tab updates on its own after the exchange, so the test waits for the plan
        // text before checking the vip flag.
        TestSupport.waitUntil(() -> ProfileTabs.shown(tab).contains("翼下保障计划长期有效到期"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_vip_flag).getVisibility());

        // the records tab loads when it is first shown, so it lists the code redeemed in this visit
        Ui.tap(center.getWindow().getDecorView(), "兑换记录");
        String record = ProfileTabs.shown(ProfileTabs.row(center.findViewById(R.id.recycler_view), 0));
        assertTrue(record, record.contains("翼下保障计划") && record.contains("-长期有效"));
    }
}
