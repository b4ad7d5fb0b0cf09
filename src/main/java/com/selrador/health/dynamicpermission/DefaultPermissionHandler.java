/*
 * Inherits PermissionHandler's request and result logic unchanged; PermissionManager's shared
 * instance is one of these.
 */
package com.selrador.health.dynamicpermission;

public class DefaultPermissionHandler extends PermissionHandler{




}
