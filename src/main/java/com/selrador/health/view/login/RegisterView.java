/*
 * Callback for a screen once the baby details are saved.
 */
package com.selrador.health.view.login;

import com.selrador.health.base.BaseView;

public interface RegisterView extends BaseView {

    void onRegisterSuccess();
}
