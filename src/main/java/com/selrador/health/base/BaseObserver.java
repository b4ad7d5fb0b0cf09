/*
 * Base RxJava observer that turns request errors into one message and code for the subclass's
 * onFailure, apart from token expiry, which goes to the bound view instead. onNext logs each value
 * and forwards it to onResponse. onError checks the connection first and then the exception type,
 * so the order of its branches decides which code is reported. Subscription and completion need no
 * action here.
 */
package com.selrador.health.base;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.selrador.health.net.ApiException;
import com.selrador.health.util.NetworkUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 基类 Observer
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {
    private static final String TAG = "BaseObserver";

    private static final int ERROR_CODE_NETWORK_DISCONNECTED = 100001;

    private static final int ERROR_CODE_TOKEN_EXPIRE = 100002;

    private static final int ERROR_CODE_CONNECT_TIMEOUT = 100003;

    private static final int ERROR_CODE_CONNECT_ERROR = 100004;

    private static final int ERROR_CODE_PARSE_ERROR = 100005;

    private static final int ERROR_CODE_API_EXCEPTION = 100006;

    private static final int ERROR_CODE_DATA_EMPTY = 402001;

    /**
     * May be null; it is only used for the token-expiry callback.
     */
    private BaseView baseView;

    public BaseObserver(BaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    protected void onStart() {
    }

    public abstract void onResponse(T t);

    public abstract void onFailure(String message, int errorCode);

    @Override
    public void onNext(T t) {
        // RxJava forbids null items, so toString is called on a real value.
        Log.d(TAG, "onNext: >>>" + t.toString());
        onResponse(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "onFailure: e >>>" + e.toString());
        // Checked before the exception type, so with no connection every error, even an
        // ApiException, reports code 100001. After that any HttpException reports the timeout code
        // 100003 whatever its status, and a SocketTimeoutException, being an
        // InterruptedIOException, also gets 100003.
        if (!NetworkUtils.isNetworkConnected()) {
            //网络断开
            handleExceptions("当前网络不可用，请检查网络设置", ERROR_CODE_NETWORK_DISCONNECTED);
        } else if (e instanceof HttpException) {
            //对响应码进行统一处理 连接主机超时
            handleExceptions("网络连接超时，请检查网络设置", ERROR_CODE_CONNECT_TIMEOUT);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException
                || e instanceof SSLException) {
            //连接异常
            handleExceptions("连接异常，请稍后再试", ERROR_CODE_CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {
            //连接超时
            handleExceptions("网络连接超时，请检查网络设置", ERROR_CODE_CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //解析错误
            handleExceptions("服务开小差，请稍后再试2", ERROR_CODE_PARSE_ERROR);
        } else if (e instanceof ApiException) {
            // For example, code 100002 calls showTokenExpireDialog and no onFailure; code 402001
            // reports a fixed no-data message; any other code passes the server's message and code
            // through.
            ApiException apiException = (ApiException) e;
            String errMsg = apiException.getLocalizedMessage();
            int errorCode = apiException.getErrorCode();
            switch (errorCode) {
                case ERROR_CODE_TOKEN_EXPIRE: {
                    //token过期
                    if (baseView != null) {
                        baseView.showTokenExpireDialog();
                    }
                    break;
                }
                case ERROR_CODE_DATA_EMPTY:
                    handleExceptions("暂无数据", errorCode);
                    break;
                default:
                    handleExceptions(errMsg, errorCode);
            }
        } else {
            //其他异常
            handleExceptions("服务开小差，请稍后再试3", ERROR_CODE_CONNECT_ERROR);
        }
    }

    /**
     * Single exit for failures, so each reported error reaches onFailure through here.
     */
    private void handleExceptions(String errMsg, int errorCode) {
        onFailure(errMsg, errorCode);
    }

    @Override
    public void onComplete() {
    }
}
