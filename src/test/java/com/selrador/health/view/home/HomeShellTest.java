/*
 * Checks the main shell activity in three ways: which of the four tab fragments is visible after
 * each tab click, the release check that runs when the shell opens, and the back-press exit rule.
 * Tab visibility is read from fragments looked up by simple class name. The update offer is read
 * through Robolectric's latest AlertDialog. The exit is caught by a temporary SecurityManager that
 * turns System.exit into an exception. The release test changes the shared stub server and
 * restarts it afterwards, so later tests are again offered no update.
 */
package com.selrador.health.view.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.view.evaluation.EvaluationFragment;
import com.selrador.health.view.expert.ExpertTabFragment;
import com.selrador.health.view.profile.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Main shell: the four tabs, double back to exit, the update check on start. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {
    /**
     * Order does not matter to assertShown; this is the full set of tabs, and each must be hidden
     * unless it is the one expected.
     */
    private static final List<Class<? extends Fragment>> TABS =
            Arrays.asList(HomeFragment.class, ExpertTabFragment.class, EvaluationFragment.class, ProfileFragment.class);

    /**
     * Settles the main looper first, so fragment transactions posted by a tab click are committed
     * before visibility is read. A fragment not yet added counts as hidden, so a tab never opened
     * passes unless it is the one expected. The tab's simple name labels a failing assertion.
     */
    private static void assertShown(YxHomeActivity home, Class<? extends Fragment> shown) {
        HomeUser.settle();
        for (Class<? extends Fragment> tab : TABS) {
            Fragment f = HomeUser.fragment(home, tab);
            assertEquals(tab.getSimpleName(), tab == shown, f != null && f.isVisible());
        }
    }

    @Test
    public void eachTabShowsItsOwnFragmentAndNoUpdateIsOffered() throws Exception {
        HomeUser.login("13710000001");
        YxHomeActivity home = HomeUser.openHome(false);
        assertShown(home, HomeFragment.class);
        // v1/upgrade answered (the server's version is current): no update dialog
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Passes when no dialog has been shown at all, or when the latest one has another title;
        // only a dialog carrying the update title fails it.
        assertTrue(dialog == null || !"发现新版本".contentEquals(shadowOf(dialog).getTitle()));

        TextView expert = home.findViewById(R.id.tab_test);
        assertEquals("专家", expert.getText().toString());
        expert.performClick();
        assertShown(home, ExpertTabFragment.class);
        TextView evaluation = home.findViewById(R.id.tab_consultation);
        assertEquals("测评", evaluation.getText().toString());
        evaluation.performClick();
        assertShown(home, EvaluationFragment.class);
        home.findViewById(R.id.tab_profile).performClick();
        assertShown(home, ProfileFragment.class);
        home.findViewById(R.id.tab_home).performClick();
        assertShown(home, HomeFragment.class);
    }

    @Test
    public void aPublishedReleaseIsOfferedAndUpgradeDownloadsIt() throws Exception {
        HomeUser.login("13710000003");
        byte[] apk = "release 2.0.0".getBytes(StandardCharsets.UTF_8);
        // The stub server now answers the upgrade query with a newer version, these release notes
        // and these bytes as the package, so the download can be compared byte for byte.
        TestSupport.server().publishRelease("2.0.0", "修复了已知问题", apk);
        try {
            YxHomeActivity home = HomeUser.openHome(false);
            // The offer only appears after the network check returns, hence the wait rather than
            // an immediate read.
            TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
            assertEquals("修复了已知问题", shadowOf(offer).getMessage().toString());
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 升级
            // The installer intent is polled on the application's shadow rather than on the
            // activity's.
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            TestSupport.waitUntil(() -> app.peekNextStartedActivity() != null);
            assertEquals(Intent.ACTION_VIEW, app.getNextStartedActivity().getAction()); // the installer, for the file downloaded
            // Uses the external cache directory when the environment provides one and the internal
            // cache otherwise, under a fixed file name.
            File dir = home.getExternalCacheDir() != null ? home.getExternalCacheDir() : home.getCacheDir();
            assertArrayEquals(apk, Files.readAllBytes(new File(dir, "wing.apk").toPath()));
        } finally {
            // Restarting in finally drops the published release even when an assertion fails, so
            // other tests keep getting no update offer.
            TestSupport.restartServer();
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        HomeUser.login("13710000002");
        YxHomeActivity home = HomeUser.openHome(false);
        home.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // A 2.1 s wait is just past the two-second window, so the next press counts as a new first
        // press and only shows the toast again.
        Thread.sleep(2100);
        home.onBackPressed();
        assertFalse("a second back after 2 s only asks again", home.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty, so installing this manager and everything the test does
        // afterwards is allowed. Only checkExit is blocked, which turns the app's System.exit into
        // a SecurityException the test can catch instead of the JVM stopping.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press comes right after the previous one and falls inside the window, so it
            // finishes the activity and calls exit with status 0.
            home.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager matters: if this one stayed installed, any later exit
            // in the test run would become an exception.
            System.setSecurityManager(before);
        }
        // Nothing in the app runs after the exit call, so isFinishing being true proves finish was
        // called before exit.
        assertTrue(home.isFinishing());
    }
}
