/*
 * Drives the settings screens in Robolectric: logout, the about-us page with its agreement web
 * pages and hidden environment sheet, and the notification-state screen. Each test logs in with
 * its own phone through openSettings, so no two tests share an account or token. openSettings taps
 * the profile tab's settings icon and takes the SettingActivity it started. Because Robolectric
 * only records started intents, later screens are built from those intents or reached with
 * TestSupport.next.
 */
package com.selrador.health.view.mine.setting;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.UserApi;
import com.selrador.health.config.ApiConfig;
import com.selrador.health.net.ApiException;
import com.selrador.health.user.UserManager;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.login.OneKeyLoginActivity;
import com.selrador.health.view.mine.setting.about_us.AboutUsActivity;
import com.selrador.health.view.mine.setting.notification.NotificationStateActivity;
import com.selrador.health.view.mine.webview.WebPageActivity;
import com.selrador.health.view.profile.ProfileTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 11: settings logout, about us, the hidden server switch, notification state; the web page. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() {
        // clear(true) commits at once, so no token or chosen domain from an earlier test is still
        // stored when the server and login run.
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    /**
     * Logs in before the home screen is built, so the profile tab opens for this user, then
     * returns the settings screen its settings icon started.
     */
    private static SettingActivity openSettings(String phone) throws Exception {
        TestSupport.login(phone);
        YxHomeActivity home = ProfileTabs.home();
        ProfileTabs.tab(home).findViewById(R.id.iv_user_set).performClick();
        return TestSupport.next(home, SettingActivity.class);
    }

    @Test
    public void logoutClearsTheTokenTheAppSendsAndReturnsToLogin() throws Exception {
        // Logout must do four things together: wipe the stored token, drop the cached user, start
        // one-key login and finish settings.
        SettingActivity setting = openSettings("13750000031");
        setting.findViewById(R.id.logout).performClick();

        assertEquals("", SPUtils.getInstance().getString("wing-token"));
        assertNull(UserManager.getInstance().loadUser());
        assertTrue(ProfileTabs.started(setting).contains(OneKeyLoginActivity.class.getName()));
        assertTrue(setting.isFinishing());
        // The last check goes through the network: getUserInfo must throw ApiException with error
        // code 100002 rather than return a user.
        try {
            UserApi.getUserInfo().blockingFirst();
            fail("the next request still carries a token");
        } catch (ApiException e) {
            assertEquals(100002, e.getErrorCode());
        }
    }

    @Test
    public void aboutUsOpensTheAgreementPagesAndElevenTapsSwitchTheServer() throws Exception {
        SettingActivity setting = openSettings("13750000032");
        setting.findViewById(R.id.item_three).performClick();
        AboutUsActivity about = TestSupport.next(setting, AboutUsActivity.class);
        about.findViewById(R.id.item2).performClick();
        // -9 is only a fallback, so a missing extra cannot pass as 0; the user-agreement item must
        // start the web page with web_flag 0.
        assertEquals(0, shadowOf(about).getNextStartedActivity().getIntExtra("web_flag", -9)); // user agreement
        about.findViewById(R.id.item3).performClick(); // privacy
        WebPageActivity page = TestSupport.next(about, WebPageActivity.class);
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView engine = shadowOf(web);
        assertEquals(ApiConfig.getAgreementUrl(1), engine.getLastLoadedUrl());

        // what the web engine reports while it loads the page
        ProgressBar progress = page.findViewById(R.id.progress);
        // The shadow WebView runs no real engine, so the test calls its clients itself, in the
        // order a load reports: start, 60% progress, titles, finish.
        engine.getWebViewClient().onPageStarted(web, engine.getLastLoadedUrl(), null);
        engine.getWebChromeClient().onProgressChanged(web, 60);
        // Visibility and progress are joined into one string so one assertion covers both; VISIBLE
        // is 0, so the expected text is "0/60".
        assertEquals(View.VISIBLE + "/60", progress.getVisibility() + "/" + progress.getProgress());
        engine.getWebChromeClient().onReceivedTitle(web, "隐私政策");
        // An empty title arriving after a real one must not blank the header, as the title
        // assertion after onPageFinished shows.
        engine.getWebChromeClient().onReceivedTitle(web, "");
        engine.getWebViewClient().onPageFinished(web, engine.getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, progress.getVisibility());
        String link = TestSupport.server().getBaseUrl() + "h5/share.html?type=2";
        // A flag of -1 with an explicit link: the new page must load exactly that link.
        Navigator.openWebPage(page, -1, link); // as a message of type 1 opens its link
        WebPageActivity byUrl = TestSupport.next(page, WebPageActivity.class);
        assertEquals(link, shadowOf((WebView) byUrl.findViewById(R.id.webView)).getLastLoadedUrl());

        // Ten taps on item4 must not yet open the environment sheet; the eleventh must.
        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.item4).performClick();
        }
        // instanceof is false for a null latest dialog, so this also passes when no dialog was
        // shown at all.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        about.findViewById(R.id.item4).performClick();
        Dialog environment = ShadowDialog.getLatestDialog();
        assertTrue(environment instanceof BottomSheetDialog && environment.isShowing());
        // With preferences cleared in setUp, the sheet reports the production environment.
        assertEquals("当前环境：生产环境", ((TextView) environment.findViewById(R.id.tvEnv)).getText().toString());
        // the app then restarts itself (System.exit after 100 ms), which is left out here
        environment.findViewById(R.id.tvTestDomain).performClick();
        // Tapping the test-domain row stores the test API base under the "domain" preference key.
        assertEquals("https://test.api.health-app.example/", SPUtils.getInstance().getString("domain"));
    }

    @Test
    public void notificationStateShowsWhatTheSystemAnswers() throws Exception {
        SettingActivity setting = openSettings("13750000033");
        NotificationManager manager = (NotificationManager) setting.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are turned off in the shadow NotificationManager before the screen opens,
        // so its first read sees them disabled.
        shadowOf(manager).setNotificationsEnabled(false);
        setting.findViewById(R.id.item_two).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(NotificationStateActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is not launched by Robolectric, so the state screen is built from it
        // with setup().
        ActivityController<NotificationStateActivity> state = Robolectric.buildActivity(NotificationStateActivity.class, intent).setup();
        TextView text = state.get().findViewById(R.id.state_text_tv);
        assertEquals("已关闭", text.getText().toString());
        shadowOf(manager).setNotificationsEnabled(true);
        // Pausing and resuming must make the screen read the system again, turning the text to on
        // without rebuilding the activity.
        state.pause().resume();
        assertEquals("已开启", text.getText().toString());
    }
}
