/*
 * Robolectric tests against the HealthServer from TestSupport.server() about the login token kept
 * in SPUtils under "wing-token". One test logs in by SMS code and checks that the token is stored
 * and that the user info fetched with it belongs to the same phone. Another test stores a token
 * the server rejects and checks that a screen's request leads to password login and leaves no
 * loading dialog showing. A third test checks that BaseObserver reports an error of an unlisted
 * type exactly once.
 */
package com.selrador.health.net;

import android.content.Intent;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.user.UserManager;
import com.selrador.health.view.dialog.CaptchaDialog;
import com.selrador.health.view.dialog.TipDialog;
import com.selrador.health.view.home.search.SearchActivity;
import com.selrador.health.view.login.BabyInfoStatusActivity;
import com.selrador.health.view.login.CodeLoginActivity;
import com.selrador.health.view.login.PasswordLoginActivity;
import com.selrador.stubserver.HealthServer;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The token the backend hands out at login is sent by the next calls; a bad one means "expired". */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {
    private HealthServer server;

    @Before
    public void setUp() {
        // Clears every stored setting, so no token from an earlier test is sent.
        SPUtils.getInstance().clear(true);
        server = TestSupport.server();
    }

    @Test
    public void codeLoginStoresTheTokenAndTheNextCallSendsIt() throws Exception {
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_input)).setText("13900000001");
        // Asking for a code first opens the captcha dialog, which the next line takes as the
        // latest dialog shown.
        login.findViewById(R.id.send_code_text).performClick();
        CaptchaDialog captcha = (CaptchaDialog) ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.input_code)).setText(TestSupport.readCaptcha());
        captcha.findViewById(R.id.btn_submit).performClick();
        // Sending the SMS runs asynchronously, so this polls until the server has recorded a code
        // for this phone.
        TestSupport.waitUntil(() -> server.lastSmsCode("13900000001") != null);

        ((EditText) login.findViewById(R.id.code_input)).setText(server.lastSmsCode("13900000001"));
        login.findViewById(R.id.login_button).performClick();

        ShadowActivity shadow = shadowOf(login);
        // The login request answers asynchronously, so this waits until the screen has asked for
        // its next activity.
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        // A successful code login moves on to the baby info status screen.
        assertEquals(BabyInfoStatusActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNotNull(SPUtils.getInstance().getString("wing-token", null));
        // getUserInfo answers only to the token handed out at login
        assertEquals("13900000001", UserManager.getInstance().loadUser().getPhone());
    }

    @Test
    public void aWrongTokenTakesTheTokenExpiredPath() {
        // Stores a value the server does not accept, before any screen is opened.
        SPUtils.getInstance().put("wing-token", "not-a-token");
        // Opening the search screen sends a request that carries the stored token.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        ShadowActivity shadow = shadowOf(search);
        // The expired path starts its screen for a result, so this waits for a started-for-result
        // intent rather than a plain one.
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(PasswordLoginActivity.class.getName(), next.intent.getComponent().getClassName());
        // 4096 is the request code that the expired path uses.
        assertEquals(4096, next.requestCode);
        // the request's loading dialog does not stay over the screen the person comes back to
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof TipDialog && d.isShowing()));
    }

    @Test
    public void anErrorOfNoListedTypeIsReportedOnce() {
        List<String> failures = new ArrayList<>();
        // An IllegalStateException is not one of the types that BaseObserver handles by name, and
        // null is passed as its constructor argument.
        Observable.error(new IllegalStateException()).subscribe(new BaseObserver<Object>(null) {
            @Override
            public void onResponse(Object o) {
            }

            @Override
            public void onFailure(String message, int errorCode) {
                failures.add(message);
            }
        });
        // A list holding exactly one message shows that onFailure ran once for the single error.
        assertEquals(List.of("服务开小差，请稍后再试3"), failures);
    }
}
