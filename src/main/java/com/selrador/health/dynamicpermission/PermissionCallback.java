/*
 * Receives the outcome of a request: all granted, or the list still denied.
 */
package com.selrador.health.dynamicpermission;

import java.util.List;

public interface PermissionCallback {

    void onAllGranted();

    void onDenied(List<String> deniedPermissions);

}
