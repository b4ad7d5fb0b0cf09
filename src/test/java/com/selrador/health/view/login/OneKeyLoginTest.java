/*
 * Tests one-key login with the carrier sign-in libraries under Robolectric, watching their
 * progress through ShadowLog entries. setUp clears the libraries' static singletons so every test
 * starts them fresh. The main test goes from the launch screen's consent dialog to the login
 * screen, checks that the agreement box gates both buttons, logs in with the device's number, then
 * repeats with the app's server unreachable and with the sign-in server returning an error page.
 * Because the wrapper debounces by wall-clock time, taps are separated by real sleeps, and
 * tapOneKey retries until a pre-login succeeds.
 */
package com.selrador.health.view.login;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.SPUtils;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.core.RichAuthManager;
import com.rich.oauth.model.InitBean;
import com.rich.oauth.net.InitializeRequester;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.user.UserManager;
import com.selrador.health.util.PrefsUtils;
import com.selrador.health.view.splash.WingSplashActivity;
import com.selrador.stubserver.HealthServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static com.selrador.health.view.login.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One-key login: agreement gate, carrier pre-login, auth page, token exchange, quickLogin on the app's server. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    private static final String PHONE = "13700000301";
    private HealthServer server;

    @Before
    public void setUp() throws Exception {
        SPUtils.getInstance().clear(true);
        server = TestSupport.server();
        // a fresh process: Robolectric keeps static fields between tests, so the sign-in singletons start anew
        for (Class<?> c : new Class<?>[]{RichAuthManager.class, AuthnHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields typed as the class itself are cleared; other static state in
                // these classes stays as the last test left it.
                if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    private static long logs(String tag, String start) {
        // Counts entries under the tag whose message starts with the prefix; prefix "预登录" also
        // matches the "预登录成功" entries, so it counts every pre-login outcome.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
    }

    /** Waits out the wrapper's debounce (1.5 s / 2 s of wall-clock time since the last pre-login / login). */
    private static void pause() throws InterruptedException {
        // 2100 ms clears the longer 2 s debounce with 100 ms to spare; looper time alone would
        // not, as the debounce reads the wall clock.
        Thread.sleep(2100);
        idleFor(0);
    }

    /** Taps one-key login until the carrier pre-login succeeds (until set-up is done it asks to wait). */
    private static void tapOneKey(OneKeyLoginActivity login) throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            // Baselines taken before the tap: any new pre-login entry means the tap was handled,
            // and a new success entry means it worked.
            long ok = logs("OneKeyLogin", "预登录成功"), all = logs("OneKeyLogin", "预登录");
            pause();
            click(login, R.id.one_key_login_button);
            // Waits for some outcome of this tap, success or failure, before deciding whether to
            // try again; five tries at most.
            TestSupport.waitUntil(() -> logs("OneKeyLogin", "预登录") > all);
            if (logs("OneKeyLogin", "预登录成功") > ok) {
                return;
            }
        }
        fail("the carrier pre-login never succeeded");
    }

    @Test
    public void theAgreementGatesItAndTheDeviceNumberLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The carrier sign-in reads this line number, which is why the logged-in user's phone
        // equals PHONE afterwards.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(PHONE);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        PrefsUtils.putBoolean(app, "alreadyOpen", true);
        // consenting on the launch screen sets up the carrier sign-in; nobody is logged in
        WingSplashActivity splash = Robolectric.buildActivity(WingSplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Lets the launch screen's delayed steps run so it starts the login screen.
        idleFor(1600);
        OneKeyLoginActivity login = openNext(splash, OneKeyLoginActivity.class);
        idleFor(1000); // the automatic pre-login

        click(login, R.id.one_key_login_button);
        assertEquals("请勾选用户隐私协议", lastToast());
        click(login, R.id.other_login_button);
        assertEquals("请勾选用户隐私协议", lastToast());
        // Both unchecked taps only toast; nothing is started.
        assertNull(shadowOf(login).peekNextStartedActivity());
        click(login, R.id.agreement_check_box);
        click(login, R.id.other_login_button);
        started(login, CodeLoginActivity.class);
        tapOneKey(login);
        // A user without baby info lands on baby setup, and the login screen finishes.
        started(login, BabyInfoStatusActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(PHONE, UserManager.getInstance().loadUser().getPhone());
        assertTrue(SPUtils.getInstance().getString("wing-token").length() > 0);

        // logged out, and the app's server can't be reached
        SPUtils.getInstance().remove("wing-token");
        // Nothing answers at this address, so the quickLogin call to the app's server fails.
        SPUtils.getInstance().put("domain", "http://127.0.0.1:9/");
        pause();
        OneKeyLoginActivity again = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        // Baselines for the automatic pre-login this new screen runs on its own.
        long pre = logs("OneKeyLogin", "预登录成功"), pageIn = logs("initSDK", "page in");
        idleFor(1000);
        TestSupport.waitUntil(() -> logs("OneKeyLogin", "预登录成功") > pre);
        // An unchanged "page in" count shows the automatic pre-login did not open the carrier auth
        // page.
        assertEquals("the automatic pre-login opened the carrier page", pageIn, logs("initSDK", "page in"));

        click(again, R.id.agreement_check_box);
        tapOneKey(again);
        TestSupport.waitUntil(() -> "一键登录失败".equals(lastToast()));
        // After the failure the screen stays open and no token is stored.
        assertFalse(again.isFinishing());
        assertNull(SPUtils.getInstance().getString("wing-token", null));

        // the sign-in server answers the token exchange with a plain-text error page
        SPUtils.getInstance().put("oauth_domain", server.getBaseUrl() + "h5/");
        tapOneKey(again);
        TestSupport.waitUntil(() -> lastToast().startsWith("获取失败"));
    }

    @Test
    public void anInitReplyWithoutStatusIsAFailure() {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals yet must hand back the error.
        String[] failure = new String[1];
        // the app server's envelope (code, msg, data) has no status field
        SPUtils.getInstance().put("oauth_domain", server.getBaseUrl() + "v1/index/quickLogin?");
        RichAuthManager.getInstance().init(RuntimeEnvironment.getApplication(), "app", "key");
        new InitializeRequester(RuntimeEnvironment.getApplication()).initialize("app", "key", new InitCallback() {
            @Override
            public void onInitSuccess(InitBean initBean) {
            }

            @Override
            public void onInitFailure(String error) {
                failure[0] = error;
            }
        });
        // The test passes once onInitFailure reports, since a reply without a status field must
        // not count as success.
        TestSupport.waitUntil(() -> failure[0] != null);
    }
}
