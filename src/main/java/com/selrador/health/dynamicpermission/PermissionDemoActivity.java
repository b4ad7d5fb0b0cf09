/*
 * Forwards both Android result callbacks to the shared permission handler and starts a permission
 * check on every resume. The handler sends its own request through ActivityCompat with code 1, so
 * this activity must relay onRequestPermissionsResult for any callback to fire.
 */
package com.selrador.health.dynamicpermission;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class PermissionDemoActivity extends AppCompatActivity {


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With an empty array no permission is missing, so the handler calls onAllGranted at once
        // and sends no system request.
        PermissionManager.getInstance().requestPermissions(this,
                new String[0],
                new PermissionCallback() {
                    @Override
                    public void onAllGranted() {

                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {

                    }
                });
    }


}
