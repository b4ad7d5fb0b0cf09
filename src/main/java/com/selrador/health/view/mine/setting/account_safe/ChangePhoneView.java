/*
 * Callbacks ChangePhonePresenter calls after an SMS is sent and after the number is changed.
 */
package com.selrador.health.view.mine.setting.account_safe;

import com.selrador.health.base.BaseView;

public interface ChangePhoneView extends BaseView {
    void onCodeSent();

    void onPhoneChanged();
}
