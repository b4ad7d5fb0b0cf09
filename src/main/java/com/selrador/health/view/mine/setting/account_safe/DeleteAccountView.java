package com.selrador.health.view.mine.setting.account_safe;

import com.selrador.health.base.BaseView;

public interface DeleteAccountView extends BaseView {
    /**
     * Takes the seconds left. 0 means the code can be sent again.
     */
    void showCountdown(Long remainder);

    void onDeleteSuccess();
}
