package com.selrador.health.dynamicpermission;

public class PermissionManager {

    /**
     * Returns a new handler on every call, so nothing is shared between calls.
     */
    public static PermissionRequester getInstance() {
        return new DefaultPermissionHandler();
    }

}
