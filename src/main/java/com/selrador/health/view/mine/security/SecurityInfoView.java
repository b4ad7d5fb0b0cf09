/*
 * Callbacks for the policy screen: either the loaded policy or an empty state with a message.
 */
package com.selrador.health.view.mine.security;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.MySecurity;

interface SecurityInfoView extends BaseView {

    void showMySecurity(MySecurity mySecurity);

    void showSecurityEmpty(String message);
}
