/*
 * Covers the privacy consent step of a first launch. launch finds the launcher activity through
 * the package manager instead of naming it, so the manifest must declare exactly one. Agreeing
 * stores uminit as 1, closes the dialog and only then requests permissions. Declining kills the
 * process and leaves uminit unset. Each test starts with empty shared preferences and an empty
 * record of killed processes.
 */
package com.selrador.health.view.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Process;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first test expects the dialog while no permission has been asked; the second expects a kill.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Resolves ACTION_MAIN and CATEGORY_LAUNCHER within this package, the way a home screen would,
     * and builds whichever class the manifest names.
     */
    private Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // Fails if the manifest declares no launcher activity or more than one.
        assertEquals(1, found.size());
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(found.get(0).activityInfo.name);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Before
    public void firstRun() {
        SPUtils.getInstance().clear(true);
        // Without this, a kill recorded by an earlier test would make wasKilled true in the
        // decline test.
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void firstRunShowsPrivacyDialogAndAgreeingMovesOnToPermissions() throws Exception {
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The permission request must wait until the dialog is answered.
        assertNull(shadowOf(splash).getLastRequestedPermission());

        dialog.findViewById(R.id.tv_ok).performClick();

        // Agreeing stores uminit as 1, which LaunchFlowTest sets directly to skip this dialog.
        assertEquals(1, SPUtils.getInstance().getInt("uminit", 0));
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(android.Manifest.permission.CAMERA));
    }

    @Test
    public void decliningEndsTheAppAndStoresNothing() throws Exception {
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();

        // Declining kills this process and stores no uminit, so the next launch asks again.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, SPUtils.getInstance().getInt("uminit", 0));
    }
}
