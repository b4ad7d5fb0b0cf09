/*
 * Callbacks for the join request: success, or failure with its code.
 */
package com.selrador.health.view.security;

import com.selrador.health.base.BaseView;

interface JoinSecurityView extends BaseView {

    void showError(int code, String msg);

    void onJoinSuccess();
}
