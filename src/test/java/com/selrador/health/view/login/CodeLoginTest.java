/*
 * Tests the SMS-code login screen against the stub server: prompts for empty fields, a wrong
 * captcha, a wrong code, and a user who already has baby info. Each refusal is checked both by its
 * toast and by what did not happen: no dialog, no new SMS code on the server, no stored token, no
 * started screen. The successful login reads the real code from the server's record of the last
 * SMS sent to the phone.
 */
package com.selrador.health.view.login;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.UserApi;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.stubserver.HealthServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static com.selrador.health.view.login.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** SMS-code login beyond TokenTest's new-user path: empty-field prompts, refusals, a user who has baby info. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {
    private HealthServer server;

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        // The returned server is kept so tests can read the SMS codes it issued.
        server = TestSupport.server();
    }

    @Test
    public void anEmptyFieldPromptsForItAndNothingIsSent() {
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        click(login, R.id.send_code_text);
        assertEquals("手机号不能为空", lastToast());
        // With no phone typed the captcha dialog is never shown.
        assertNull(ShadowDialog.getLatestDialog());
        type(login, R.id.code_input, "123456");
        click(login, R.id.login_button);
        // The phone check comes before the code check, so a code alone still asks for the phone.
        assertEquals(login.getString(R.string.input_phone_num), lastToast());
        type(login, R.id.phone_input, "13700000401");
        type(login, R.id.code_input, "");
        click(login, R.id.login_button);
        assertEquals(login.getString(R.string.input_verify_code), lastToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void refusalsShowTheServersMessageAndAUserWithBabyInfoGoesHome() throws Exception {
        String phone = "13700000402";
        TestSupport.login(phone);
        // Gives the user baby info so the later login goes straight home instead of to setup.
        UserApi.saveBabyInfo("豆豆", "2", "3.3", "51", null, 0, 40, LocalDate.now().minusDays(20).toString(), "1").blockingFirst();
        // Removing the token logs the user out while the account stays on the server.
        SPUtils.getInstance().remove("wing-token");
        String oldCode = server.lastSmsCode(phone);
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();

        askForSmsCode(login, phone, "?");
        TestSupport.waitUntil(() -> "图形验证码错误，请重新输入".equals(lastToast()));
        // A wrong captcha must not make the server send a new code, so the last code is unchanged.
        assertEquals(oldCode, server.lastSmsCode(phone));
        askForSmsCode(login, phone, TestSupport.readCaptcha());
        // The send button is disabled while the countdown runs, which marks that sending
        // succeeded.
        TestSupport.waitUntil(() -> !login.findViewById(R.id.send_code_text).isEnabled()); // the 60 s countdown
        assertEquals(login.getString(R.string.send_sms_success), lastToast());
        String code = server.lastSmsCode(phone);

        // Chooses a code that surely differs from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        type(login, R.id.code_input, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_button);
        TestSupport.waitUntil(() -> "短信验证码错误或已失效".equals(lastToast()));
        // A refused code stores no token.
        assertNull(SPUtils.getInstance().getString("wing-token", null));
        type(login, R.id.code_input, code);
        click(login, R.id.login_button);
        started(login, YxHomeActivity.class);
    }
}
