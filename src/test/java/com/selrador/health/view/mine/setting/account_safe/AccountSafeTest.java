/*
 * Covers the account-safety screen reached from settings: changing the phone over two screens, and
 * deleting the account. Each test logs in with its own phone through openAccountSafe, which goes
 * home tab, settings, item_one and checks the screen shows that phone. passCaptcha answers captcha
 * dialogs with text from TestSupport.readCaptcha, and SMS codes come from the server kept in the
 * server field, so both flows run end to end. Steps that wait on a server answer use
 * TestSupport.waitUntil instead of asserting at once.
 */
package com.selrador.health.view.mine.setting.account_safe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.UserApi;
import com.selrador.health.user.UserManager;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.login.OneKeyLoginActivity;
import com.selrador.health.view.mine.setting.SettingActivity;
import com.selrador.health.view.profile.ProfileTabs;
import com.selrador.stubserver.HealthServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: account safety changes the phone in two steps and deletes the account with captcha + SMS code. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeTest {
    /**
     * Set in setUp before each test; used to read the SMS code last sent to a phone.
     */
    private HealthServer server;

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        server = TestSupport.server();
    }

    private static AccountSafeActivity openAccountSafe(String phone) throws Exception {
        TestSupport.login(phone);
        YxHomeActivity home = ProfileTabs.home();
        ProfileTabs.tab(home).findViewById(R.id.iv_user_set).performClick();
        SettingActivity setting = TestSupport.next(home, SettingActivity.class);
        setting.findViewById(R.id.item_one).performClick();
        AccountSafeActivity safe = TestSupport.next(setting, AccountSafeActivity.class);
        // Confirms the screen shows the logged-in phone before any test changes it.
        assertEquals(phone, ((TextView) safe.findViewById(R.id.phone)).getText().toString());
        return safe;
    }

    /** Reads the captcha image's text and submits it in the dialog on top. */
    private static void passCaptcha() throws Exception {
        // The captcha is the newest dialog, so this must run right after the tap that asks for a
        // code.
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.input_code)).setText(TestSupport.readCaptcha());
        captcha.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void phoneChangesInTwoStepsAndBothStepsClose() throws Exception {
        AccountSafeActivity safe = openAccountSafe("13750000041");
        safe.findViewById(R.id.ll_change_phone).performClick();
        ChangePhoneActivity step1 = TestSupport.next(safe, ChangePhoneActivity.class);
        step1.findViewById(R.id.next).performClick();
        // An empty new phone is refused with a toast before any captcha appears.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) step1.findViewById(R.id.et_new_phone)).setText("13750000042");
        step1.findViewById(R.id.next).performClick();
        passCaptcha();

        // Step two starts only after the captcha and the code request are answered, so the test
        // waits for a started intent.
        TestSupport.waitUntil(() -> shadowOf(step1).peekNextStartedActivity() != null);
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        assertEquals(ChangePhoneNextActivity.class.getName(), toStep2.getComponent().getClassName());
        // Step two is built from the recorded intent and must show the new phone it carries.
        ChangePhoneNextActivity step2 = Robolectric.buildActivity(ChangePhoneNextActivity.class, toStep2).setup().get();
        assertEquals("13750000042", ((TextView) step2.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) step2.findViewById(R.id.code)).setText(server.lastSmsCode("13750000042"));
        step2.findViewById(R.id.submit).performClick();

        TestSupport.waitUntil(step2::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
        // Step two must finish with RESULT_OK and start nothing; going back is left to step one.
        assertNull("step 2 stacks no second account-safety screen", shadowOf(step2).getNextStartedActivity());
        // Handing that result back to step one must finish it too, so both steps close.
        shadowOf(step1).receiveResult(toStep2, Activity.RESULT_OK, null);
        assertTrue(step1.isFinishing());
        // Both the cached user and the server must now report the new phone.
        assertEquals("13750000042", UserManager.getInstance().loadUser().getPhone());
        assertEquals("13750000042", UserApi.getUserInfo().blockingFirst().getPhone());
    }

    @Test
    public void deleteAccountTakesCaptchaThenSmsCodeAndLogsOut() throws Exception {
        AccountSafeActivity safe = openAccountSafe("13750000043");
        // Kept so it can be compared with the id a fresh login gets after deletion.
        Integer id = UserManager.getInstance().loadUser().getId();
        safe.findViewById(R.id.ll_delete_account).performClick();
        DeleteAccountActivity delete = TestSupport.next(safe, DeleteAccountActivity.class);
        assertTrue(((TextView) delete.findViewById(R.id.tv_delete_phone_tips)).getText().toString().contains("13750000043"));
        delete.findViewById(R.id.confirm_button).performClick();
        // Confirming with no code entered is refused with a toast.
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());

        TextView send = delete.findViewById(R.id.send_code_btn);
        send.performClick();
        passCaptcha();
        // Once the code is sent, the send button disables and starts its countdown.
        TestSupport.waitUntil(() -> !send.isEnabled());
        // The pattern accepts 50 to 59 seconds, so a few ticks passing before the check do not
        // fail it.
        assertTrue(send.getText().toString().matches("5\\d s后重新发送")); // counts down from 59
        ((EditText) delete.findViewById(R.id.verification_code_input)).setText(server.lastSmsCode("13750000043"));
        delete.findViewById(R.id.confirm_button).performClick();

        TestSupport.waitUntil(delete::isFinishing);
        // Deleting logs out just as logout does: token and cached user gone, one-key login
        // started, screen finished.
        assertEquals("", SPUtils.getInstance().getString("wing-token"));
        assertNull(UserManager.getInstance().loadUser());
        assertTrue(ProfileTabs.started(delete).contains(OneKeyLoginActivity.class.getName()));
        // the server forgot the account: the same phone now signs up as a new user
        assertNotEquals(id, TestSupport.login("13750000043").getId());
    }
}
