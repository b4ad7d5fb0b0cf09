/*
 * Tests the password login screen, the forgotten-password flow and re-login after an expired
 * token, against the stub server. Users are created with TestSupport.login and then logged out by
 * removing the stored token, so each test starts with an account but no session. The reset flow
 * reads the issued SMS code from the server, checks the password rule case by case, and logs in
 * with the new password. The expiry test catches the login screen that HomeHistoryActivity starts
 * for a result and feeds the login's result back to it.
 */
package com.selrador.health.view.login;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.PhoneApi;
import com.selrador.health.api.UserApi;
import com.selrador.health.user.UserManager;
import com.selrador.health.view.home.history.HomeHistoryActivity;
import com.selrador.stubserver.HealthServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.selrador.health.view.login.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Password login: its refusals, a forgotten password reset by SMS code, and logging in again after token expiry. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private HealthServer server;

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        server = TestSupport.server();
    }

    /**
     * Fills both fields and taps login; the empty-field prompts show that the phone is checked
     * before the password.
     */
    private static void login(PasswordLoginActivity screen, String phone, String password) {
        type(screen, R.id.phone_input, phone);
        type(screen, R.id.password_input, password);
        click(screen, R.id.password_login_button);
    }

    @Test
    public void emptyFieldsPromptAndAWrongPasswordShowsTheServersMessage() throws Exception {
        TestSupport.login("13700000501");
        // The account exists but no session does, so the login must go to the server.
        SPUtils.getInstance().remove("wing-token");
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        login(screen, "", "abc123");
        assertEquals("请输入手机号", lastToast());
        login(screen, "13700000501", "");
        assertEquals("请输入密码", lastToast());
        login(screen, "13700000501", "abc123");
        TestSupport.waitUntil(() -> "手机号或密码错误".equals(lastToast()));
        // A refused password stores no token.
        assertNull(SPUtils.getInstance().getString("wing-token", null));
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCodeUnderThePasswordRuleAndThenLogsIn() throws Exception {
        String phone = "13700000601";
        TestSupport.login(phone);
        SPUtils.getInstance().remove("wing-token");
        // The code from the first login, so the wait below can tell when a new one has been
        // issued.
        String oldCode = server.lastSmsCode(phone);
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        click(screen, R.id.forget_password_text);
        ForgetPasswordActivity forget = openNext(screen, ForgetPasswordActivity.class);
        askForSmsCode(forget, phone, TestSupport.readCaptcha());
        TestSupport.waitUntil(() -> !oldCode.equals(server.lastSmsCode(phone)));
        type(forget, R.id.code_input, server.lastSmsCode(phone));
        click(forget, R.id.next_button);
        SetPasswordActivity set = openNext(forget, SetPasswordActivity.class);
        click(set, R.id.confirm_button);
        assertEquals("密码为空", lastToast());
        // the rule: 6-18 letters and digits, not all of one kind
        for (String bad : new String[]{"abc12", "123456", "abcdef", "abc_123", "abc1234567890123456"}) {
            type(set, R.id.new_password_input, bad);
            click(set, R.id.confirm_button);
            // The bad password is the assertion message, naming the case that failed.
            assertEquals(bad, "密码为6-18位数字与字母组合！", lastToast());
        }
        // 3 letters and 15 digits make 18 characters, the longest length the rule accepts.
        type(set, R.id.new_password_input, "abc123456789012345");
        click(set, R.id.confirm_button);

        PasswordLoginActivity again = openNext(set, PasswordLoginActivity.class);
        login(again, phone, "abc123456789012345");
        // A user without baby info is sent to baby setup after logging in.
        started(again, BabyInfoStatusActivity.class);
        assertEquals(phone, UserManager.getInstance().loadUser().getPhone());
    }

    @Test
    public void afterTokenExpiryLoggingInAgainReturnsToTheScreen() throws Exception {
        String phone = "13700000701";
        TestSupport.login(phone);
        PhoneApi.sendSmsCode(phone, TestSupport.readCaptcha()).blockingFirst();
        // Gives the account a known password through the API, using a fresh SMS code.
        PhoneApi.setNewPassword(phone, server.lastSmsCode(phone), "abc123").blockingFirst();
        // A token the server rejects, so the next request counts as expired.
        SPUtils.getInstance().put("wing-token", "expired-token");
        // TokenTest: the expired token opens password login for request 4096
        HomeHistoryActivity history = Robolectric.buildActivity(HomeHistoryActivity.class).setup().get();
        TestSupport.waitUntil(() -> shadowOf(history).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult expired = shadowOf(history).getNextStartedActivityForResult();
        // Opening the login with the intent HomeHistoryActivity sent carries the request and shows
        // the expiry toast.
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class, expired.intent).setup().get();
        assertEquals("登录已过期，请重新登录", lastToast());

        login(screen, phone, "abc123");
        TestSupport.waitUntil(screen::isFinishing);
        // On success the login finishes with result code 4097, which is then delivered back to the
        // history screen.
        assertEquals(4097, shadowOf(screen).getResultCode());
        shadowOf(history).receiveResult(expired.intent, 4097, null);
        // Given that result the history screen stays open, and the new token serves the user-info
        // call.
        assertFalse(history.isFinishing());
        assertEquals(phone, UserApi.getUserInfo().blockingFirst().getPhone());
    }
}
