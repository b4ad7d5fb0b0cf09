/*
 * Sends deletion SMS codes, runs the resend countdown, and submits account deletion for
 * DeleteAccountView. The two requests go through addDisposable with a BaseObserver. The countdown
 * is a separate subscription started after a successful send. That subscription is held in a field
 * and disposed in detachView. Loading is shown only around the deletion request.
 */
package com.selrador.health.view.mine.setting.account_safe;

import com.selrador.health.R;
import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.AccountApi;
import com.selrador.health.api.PhoneApi;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DeleteAccountPresenter extends BasePresenter<DeleteAccountView> {
    private DeleteAccountView view;
    /**
     * Set by each successful SMS send and disposed when the view detaches.
     */
    private Disposable countdown;

    public DeleteAccountPresenter(DeleteAccountView view) {
        this.view = view;
    }

    // emits 59 down to 0, one value per second, on the main thread
    private Disposable startCountdown() {
        // intervalRange emits 0 through 59 with no initial delay, one value a second. The map
        // turns these into 59 down to 0: 60 values over 59 seconds, ending with 0 to re-enable the
        // button.
        return Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .map(aLong -> 59 - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long remainder) {
                        view.showCountdown(remainder);
                    }
                });
    }

    public void deleteAccount(String phone, String code) {
        // Both outcomes hide the loading shown here.
        view.showLoading();
        addDisposable(AccountApi.deleteAccount(phone, code), new BaseObserver<BaseModel<Object>>(view) {
            @Override
            public void onResponse(BaseModel<Object> responseBase) {
                view.hideLoading();
                view.onDeleteSuccess();
            }

            @Override
            public void onFailure(String msg, int code) {
                view.hideLoading();
                view.showToast(msg);
            }
        });
    }

    /**
     * Package-private, called from the activity with the captcha answer. Inside the callbacks,
     * code is the failure code parameter, not this argument.
     */
    void sendDeleteCode(String phone, String code) {
        addDisposable(PhoneApi.sendSmsCode(phone,code), new BaseObserver(view) {
            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
            }

            @Override
            public void onResponse(Object response) {
                view.showToast(R.string.tip_sms_code_sent);
                countdown = startCountdown();
            }
        });
    }

    @Override
    public void detachView() {
        // the countdown is not in addDisposable's set, so it is stopped here with the screen
        if (countdown != null) {
            countdown.dispose();
        }
        super.detachView();
    }
}
