/*
 * Contract for starting a permission check and for receiving the two activity result callbacks
 * that complete it.
 */
package com.selrador.health.dynamicpermission;

import android.app.Activity;
import android.content.Intent;

public interface PermissionRequester {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
