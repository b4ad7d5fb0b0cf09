package com.selrador.health.dynamicpermission;

public class PermissionManager {

    private static final PermissionRequester INSTANCE = new DefaultPermissionHandler();

    /**
     * Returns the one shared handler, so results forwarded later reach the handler that asked.
     */
    public static PermissionRequester getInstance() {
        return INSTANCE;
    }

}
