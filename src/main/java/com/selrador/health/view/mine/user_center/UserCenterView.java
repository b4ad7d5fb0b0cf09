/*
 * Callbacks the presenter calls after a successful user-info or password request.
 */
package com.selrador.health.view.mine.user_center;

import com.selrador.health.base.BaseView;

interface UserCenterView extends BaseView {

    void onUserInfoChanged();

    void onPasswordChanged();
}
