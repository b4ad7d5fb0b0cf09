package com.selrador.health.view.login;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.selrador.health.R;
import com.selrador.health.base.BaseModel;
import com.selrador.health.base.BaseObserver;
import com.selrador.health.base.BasePresenter;
import com.selrador.health.api.PhoneApi;
import com.selrador.health.api.UserApi;
import com.selrador.health.model.bean.UserBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class LoginPresenter extends BasePresenter<LoginView> {
    private LoginView view;
    private Disposable countdown;

    LoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * Checks stop at the first empty field, show its prompt and send nothing. The callers pass
     * (type, code, pwd, phone), and phone is always required.
     */
    void login(int loginType, String code, String password, String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast(R.string.input_phone_num);
            return;
        }
        // loginType 1 checks only password, and any other type checks only code.
        // The field that is not checked may be empty.
        if (loginType == 1) {
            if (TextUtils.isEmpty(password)) {
                view.showToast(R.string.input_password);
                return;
            }
        } else {
            if (TextUtils.isEmpty(code)) {
                view.showToast(R.string.input_verify_code);
                return;
            }
        }

        view.showLoading();
        addDisposable(UserApi.phoneLogin(loginType, code, password, phone), new BaseObserver<BaseModel<JsonObject>>(view) {
            @Override
            public void onResponse(BaseModel<JsonObject> model) {
                try {
                    // The data payload is parsed again as a JSON object to read "wing-token",
                    // which is stored under that same key. If the field is missing, it is reported
                    // as a parse error through onFailure and onTokenReady does not fire.
                    String json = model.getData().toString();
                    JSONObject obj = new JSONObject(json);
                    SPUtils.getInstance().put("wing-token", obj.getString("wing-token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(e);
                    return;
                }
                view.hideLoading();
                view.onTokenReady();
            }

            @Override
            public void onFailure(String msg, int code) {
                view.hideLoading();
                view.showToast(msg);
            }
        });

    }

    /**
     * Emits 60 ticks one second apart, the first at once. Each tick is mapped to the seconds
     * remaining.
     */
    private Disposable startCountdown() {
        return Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        // Turns tick 0..59 into 59..0. The first value shown is 59 and the last,
                        // after 59 seconds, is 0.
                        return (60 - 1) - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        view.showCountdown(aLong);
                    }
                });
    }

    /**
     * The countdown starts only after the server accepts the send. On failure only the message is
     * shown.
     */
    void sendSmsCode(String phone, String type) {
        addDisposable(PhoneApi.sendSmsCode(phone, type), new BaseObserver(view) {
            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
            }

            @Override
            public void onResponse(Object data) {
                view.showToast(R.string.send_sms_success);
                countdown = startCountdown();
            }
        });
    }

    void loadUserInfo() {
        addDisposable(UserApi.getUserInfo(), new BaseObserver<UserBean>(view) {
            @Override
            public void onResponse(UserBean model) {
                Log.d("UserInfo", "onResponse: >>>");
                // A null user produces no callback at all.
                if (model != null) view.onLoginSuccess(model);
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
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
