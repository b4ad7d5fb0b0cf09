/*
 * Wraps the two PhoneApi calls used by both change-phone screens. Each call reports failure as a
 * toast with the server message. Success is reported as a toast and then a view callback:
 * onCodeSent after the SMS is sent, onPhoneChanged after the number changes.
 */
package com.selrador.health.view.mine.setting.account_safe;

import com.selrador.health.R;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.PhoneApi;

public class ChangePhonePresenter extends BasePresenter<ChangePhoneView> {
    private ChangePhoneView view;

    public ChangePhonePresenter(ChangePhoneView view) {
        this.view = view;
    }

    /**
     * Uses a raw BaseObserver; the response content is not read, only its arrival.
     */
    public void changePhone(String phone, String code) {
        addDisposable(PhoneApi.changePhone(phone, code), new BaseObserver(view) {
            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
            }

            @Override
            public void onResponse(Object response) {
                view.showToast(R.string.tip_change_success);
                view.onPhoneChanged();
            }
        });
    }

    /**
     * Sends the phone and the captcha code to sendSmsCode. A successful reply means the SMS was
     * sent, and the view then moves on through onCodeSent.
     */
    public void verifyPhoneCode(String phone, String code) {
        addDisposable(PhoneApi.sendSmsCode(phone,code), new BaseObserver(view) {
            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
            }

            @Override
            public void onResponse(Object response) {
                view.showToast(R.string.tip_sms_code_sent);
                view.onCodeSent();
            }
        });
    }

}
