/*
 * Runs the password-reset network calls for PasswordView screens. It sends an SMS code at the
 * start of a 60-tick countdown and makes the final new-password request. Results reach the view as
 * toasts and, on success, as onPasswordSet.
 */
package com.selrador.health.view.login;

import com.selrador.health.R;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.PhoneApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PasswordPresenter extends BasePresenter<PasswordView> {

    private PasswordView view;

    public PasswordPresenter(PasswordView view) {
        this.view = view;
    }

    /**
     * token is the captcha answer passed through startCountdown. Failure and success both end in a
     * toast.
     */
    private void sendVerifyCode(String phone, String token) {
        addDisposable(PhoneApi.sendSmsCode(phone, token), new BaseObserver(view) {
            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
            }

            @Override
            public void onResponse(Object o) {
                view.showToast(R.string.tip_send_phone_code_success);
            }
        });
    }

    public Disposable startCountdown(String phone, String token) {
        // intervalRange emits 0 to 59, the first at once and then one per second. Tick 0 triggers
        // the SMS request, and map turns each tick into seconds left, so the view sees 59, 58, … 0
        // (tick 2 shows 57). The send runs before observeOn, so it is off the main thread; only
        // showCountdown is called on the main thread.
        return Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .doOnNext(aLong -> {if (aLong == 0) sendVerifyCode(phone, token);})
                .map(aLong -> 59 - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> view.showCountdown(aLong));
    }

    public void setPassword(String phone, String verifyCode, String password) {
        // On success the view gets a toast and then onPasswordSet. On failure it gets only the
        // server's message.
        addDisposable(PhoneApi.setNewPassword(phone, verifyCode, password), new BaseObserver(view) {
            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
            }

            @Override
            public void onResponse(Object o) {
                view.showToast("密码设置成功");
                view.onPasswordSet();
            }
        });
    }
}
