/*
 * Callbacks for the claims screen: the user's policy used to prefill the form, and success after
 * submission.
 */
package com.selrador.health.view.mine.security;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.MySecurity;

interface ApplyClaimsView extends BaseView {

    void showMySecurity(MySecurity mySecurity);

    /**
     * 理赔申请提交成功
     */
    void onClaimsSubmitted();
}
