/*
 * Checks a set of runtime permissions against an activity, asks the system only for the missing
 * ones, and reports the outcome to a PermissionCallback. requestPermissions stores the activity
 * and permissions, then either calls onAllGranted at once or issues a request with code 1. The
 * system answer comes back through onRequestPermissionsResult, which the activity has to forward.
 * State lives in fields, so one instance tracks only the latest request.
 */
package com.selrador.health.dynamicpermission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

class PermissionHandler implements PermissionRequester {


    private Activity activity;
    private String[] permissions;
    /**
     * Stored only when a system request is sent; when everything is already granted the callback
     * is invoked directly and the previously stored one stays.
     */
    private PermissionCallback callback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 123 re-runs the check with the stored activity, permissions and callback, once a
        // request has stored them. This handler's own permission request uses code 1, not 123.
        if (requestCode == 123 && permissions != null) {
            // check the permissions again
            requestPermissions(activity, permissions, callback);
        }
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        this.activity = activity;
        this.permissions = permissions;
        // collect the permissions that are not granted yet
        List<String> needRequests = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequests.add(permission);
            }
        }

        if (!needRequests.isEmpty()) {
            // need runtime permission
            this.callback = callback;
            ActivityCompat.requestPermissions(activity, needRequests.toArray(new String[needRequests.size()]), 1);
            return;
        }

        if (callback != null) {
            callback.onAllGranted();
        }
    }

    /**
     * Only the activity is cleared; the stored permissions and callback remain.
     */
    public void detach() {
        this.activity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The arrays are read in parallel, grantResults[i] belonging to permissions[i]. An empty
        // result array, which Android delivers when the request is cancelled, reports nothing to
        // the callback.
        if (requestCode == 1 && grantResults.length > 0) {
            List<String> denieds = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                String permission = permissions[i];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    denieds.add(permission);
                }
            }
            if (denieds.isEmpty()) {
                // permission granted
                if (callback != null) {
                    callback.onAllGranted();
                }
            } else {
                // permission denied
                if (callback != null) {
                    callback.onDenied(denieds);
                }
            }
        }
    }

}
