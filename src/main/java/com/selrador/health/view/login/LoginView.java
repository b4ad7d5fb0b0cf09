/*
 * Callbacks a login screen receives: countdown seconds, token ready, and the signed-in user.
 */
package com.selrador.health.view.login;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.UserBean;

public interface LoginView extends BaseView {

    void showCountdown(Long countdown);

    void onTokenReady();

    void onLoginSuccess(UserBean userInfo);
}
