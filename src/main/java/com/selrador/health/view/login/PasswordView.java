/*
 * Callbacks for password-reset screens: countdown seconds and a confirmed new password.
 */
package com.selrador.health.view.login;

import com.selrador.health.base.BaseView;

public interface PasswordView extends BaseView {

    void showCountdown(Long countdown);

    void onPasswordSet();
}
