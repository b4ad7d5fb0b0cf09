/*
 * Follows WingSplashActivity from a launcher intent through its permission request, the
 * permission-denied dialog, the guide, and the choice between login, baby setup and home. The test
 * plays the system's part: answer checks the requested permissions, grants them on the shadow
 * application when granting, and delivers the result through onRequestPermissionsResult. setUp
 * stores uminit as 1 so the privacy dialog is not shown, and resets alreadyOpen so each test
 * starts as a first run unless it sets the flag itself. The guide test also builds GuideActivity
 * on its own and reads its ViewPager to check which buttons work on which page.
 */
package com.selrador.health.view.splash;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.UserApi;
import com.selrador.health.util.PrefsUtils;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.login.BabyInfoStatusActivity;
import com.selrador.health.view.login.OneKeyLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.selrador.health.view.login.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Launch past privacy consent (LaunchTest covers the dialog): permissions, guide, then login, baby setup or home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    /**
     * The splash request must contain all four of these; answer uses containsAll, so it may ask
     * for more.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        TestSupport.server();
        // The same value that agreeing to the privacy dialog stores in LaunchTest, so launch goes
        // straight to permissions.
        SPUtils.getInstance().put("uminit", 1);
        // PrefsUtils keeps its preferences in a static field, which outlives a test: first run
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "alreadyOpen", false);
    }

    /**
     * setup() runs create, start and resume, so the permission request or the delayed navigation
     * is already scheduled when this returns.
     */
    private static WingSplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(WingSplashActivity.class, intent).setup().get();
    }

    /** The person answers the system permission dialog. */
    private static void answer(WingSplashActivity splash, boolean grant) {
        // Throws if the splash has asked nothing, which makes answer usable only right after a
        // launch that requested permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(PERMISSIONS)));
        // One result per requested permission, all alike, so a denial denies every one.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting only in the callback is not enough: later checks and the next launch read
            // permissions from the application, and this makes them see the grant.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        // Passing back the same request code and permission array the activity used is what lets
        // its callback match the request.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    @Test
    public void grantedFirstRunShowsTheGuideAndLaterRunsWithNobodyOpenOneKeyLogin() {
        WingSplashActivity splash = launch();
        answer(splash, true);
        // On a first run with everything granted, the splash opens the guide and finishes.
        started(splash, GuideActivity.class);
        assertTrue(splash.isFinishing());

        splash = launch();
        // The grant from the first launch persists in the application, so the second launch asks
        // nothing.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        // With no user logged in, the splash only moves on after its delay, which is why the
        // looper is idled before checking.
        idleFor(1600);
        started(splash, OneKeyLoginActivity.class);
    }

    @Test
    public void aDenialOffersExitOrTheSettingsFromWhichTheLaunchGoesOn() {
        WingSplashActivity splash = launch();
        answer(splash, false);
        // A denial shows a dialog with the permission_denied_message text, and its negative button
        // ends the splash.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.permission_denied_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(dialog, BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());

        splash = launch();
        answer(splash, false);
        press(ShadowDialog.getLatestDialog(), BUTTON_POSITIVE);
        // The positive button opens this app's details settings for a result; the package name
        // sits in the data URI's scheme-specific part.
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(splash.getPackageName(), settings.intent.getData().getSchemeSpecificPart());
        // Permissions are granted before the result comes back, as if the person had switched them
        // on in settings, so the launch continues to the guide.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(splash).receiveResult(settings.intent, 0, null);
        started(splash, GuideActivity.class);
    }

    @Test
    public void aKnownUserGoesToBabySetupOrHomeAndAnExpiredOneToLogin() throws Exception {
        // Permissions granted and alreadyOpen set up front skip both the request and the guide.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "alreadyOpen", true);
        TestSupport.login("13700000101");
        // A logged-in user without baby info is sent to baby setup.
        started(launch(), BabyInfoStatusActivity.class);

        // Once a baby born three months ago is saved, the same user is sent home.
        UserApi.saveBabyInfo("豆豆", "1", "3.1", "50", null, 0, 39, LocalDate.now().minusMonths(3).toString(), "0").blockingFirst();
        Intent home = started(launch(), YxHomeActivity.class);
        // Home is started with FLAG_ACTIVITY_CLEAR_TASK, tested by masking the flags.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Replacing the stored token with one the server does not know makes the launch fall back
        // to login.
        SPUtils.getInstance().put("wing-token", "expired-token");
        started(launch(), OneKeyLoginActivity.class);
    }

    @Test
    public void guideStartWorksOnlyOnPageThreeAndSkipOnPagesOneAndTwo() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The pager is the first child of the banner container, and the guide has exactly three
        // pages.
        ViewPager pages = (ViewPager) ((ViewGroup) guide.findViewById(R.id.banner_guide_background)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        // On pages one and two the skip button is visible, and the start button opens nothing even
        // after two seconds.
        for (int page = 0; page < 2; page++) {
            pages.setCurrentItem(page);
            assertEquals(View.VISIBLE, guide.findViewById(R.id.cache_btn).getVisibility());
            click(guide, R.id.bt_sign_in_to_setup);
            idleFor(2000);
            assertNull(shadowOf(guide).peekNextStartedActivity());
        }
        // Only on the third page is skip hidden, and start leads to login after a short delay.
        pages.setCurrentItem(2);
        assertEquals(View.GONE, guide.findViewById(R.id.cache_btn).getVisibility());
        click(guide, R.id.bt_sign_in_to_setup);
        idleFor(1000);
        started(guide, OneKeyLoginActivity.class);

        // skip, with a logged-in user who has no baby info yet
        TestSupport.login("13700000111");
        // Skip with a logged-in user goes to baby setup, because the user has no baby info yet.
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(guide, R.id.cache_btn);
        started(guide, BabyInfoStatusActivity.class);

        // leaving before the user info arrives: nothing opens
        ActivityController<GuideActivity> left = Robolectric.buildActivity(GuideActivity.class).setup();
        click(left.get(), R.id.cache_btn);
        left.pause().stop().destroy();
        // The real sleep gives the background request time to return, and idleFor(0) then runs
        // whatever it posted to the main looper; still nothing may be started.
        Thread.sleep(1000);
        idleFor(0);
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }
}
