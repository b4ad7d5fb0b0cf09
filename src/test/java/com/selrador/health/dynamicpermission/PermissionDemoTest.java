/*
 * Robolectric test that the permission demo activity resolves through the package manager and
 * starts, and that results it receives reach the callback given to PermissionManager. The callback
 * logs denied names or "granted", so the list records which branch each result took, in order.
 */
package com.selrador.health.dynamicpermission;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.CAMERA;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;

/** The permission demo is registered and opens; the results it forwards reach the handler that asked. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDemoTest {

    @Test
    public void resultsForwardedByTheDemoReachTheHandlerThatAsked() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), PermissionDemoActivity.class.getName());
        // A non-null resolveInfo means the activity is declared where the test's package manager
        // can find it.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        PermissionDemoActivity demo = Robolectric.buildActivity(PermissionDemoActivity.class, intent).setup().get();
        List<String> answers = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onAllGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                answers.addAll(deniedPermissions);
            }
        };
        // Each request is answered before the next is made, and the test passes request code 1 to
        // both results.
        PermissionManager.getInstance().requestPermissions(demo, new String[]{CAMERA}, callback);
        demo.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        PermissionManager.getInstance().requestPermissions(demo, new String[]{CAMERA}, callback);
        demo.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
        // The denied result adds CAMERA through onDenied, then the granted one adds "granted"; any
        // other order or an extra entry fails.
        assertEquals(List.of(CAMERA, "granted"), answers);
        // The test passes only if this returns without throwing when no request is pending and the
        // data is null.
        new DefaultPermissionHandler().onActivityResult(123, 0, null); // back from settings before any request
    }
}
