/*
 * Turns OperatorListener events into AuthListener calls, and starts pages and pre-login through
 * its own AuthPageProxy. The proxy is built with this adapter as its callback, so the results of
 * openAuthPage and preLogin come back through the methods here. With a null listener those results
 * are dropped.
 */
package com.rich.oauth.page;

import android.content.Context;

import com.rich.oauth.model.InitBean;
import com.rich.oauth.callback.AuthListener;
import com.rich.oauth.callback.OperatorListener;
import com.rich.oauth.core.AuthConfig;

public class AuthCallbackAdapter implements OperatorListener {
    
    private AuthListener listener;
    private AuthPageProxy pageProxy;
    
    public AuthCallbackAdapter(AuthListener listener) {
        this.listener = listener;
        this.pageProxy = new AuthPageProxy(this);
    }
    
    @Override
    public void onPreLoginFailed(String message, int loginWay) {
        if (listener != null) {
            listener.onPreLoginFailure(message, loginWay);
        }
    }
    
    @Override
    public void onPreLoginSuccess(String message, int loginWay) {
        if (listener != null) {
            listener.onPreLoginSuccess(message, loginWay);
        }
    }
    
    /**
     * Token results map to the login callbacks: onTokenFailed goes to onLoginFailure and
     * onTokenSuccess goes to onLoginSuccess.
     */
    @Override
    public void onTokenFailed(String errorMsg, int loginWay) {
        if (listener != null) {
            listener.onLoginFailure(errorMsg, loginWay);
        }
    }
    
    @Override
    public void onTokenSuccess(String token, int loginWay) {
        if (listener != null) {
            listener.onLoginSuccess(token, loginWay);
        }
    }
    
    /**
     * Reached when the other-way text on the auth page is tapped, and passed on as
     * onLoginOtherWay.
     */
    @Override
    public void onLoginTypeChanged(int newLoginWay) {
        if (listener != null) {
            listener.onLoginOtherWay(newLoginWay);
        }
    }
    
    public void openAuthPage(Context context, InitBean.Info info, AuthConfig authConfig) {
        pageProxy.openAuthPage(context, info, authConfig);
    }
    
    public void preLogin(Context context, InitBean.Info info) {
        pageProxy.preLogin(context, info);
    }
    
}
