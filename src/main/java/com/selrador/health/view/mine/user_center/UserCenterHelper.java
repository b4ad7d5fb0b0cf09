/*
 * Static helpers called from UserCenterView callbacks; their bodies do nothing.
 */
package com.selrador.health.view.mine.user_center;

public final class UserCenterHelper {

    public static void refreshUserInfo(UserCenterView view) {
    }

    public static void refreshPasswordState(UserCenterView view) {
    }
}
