/*
 * Callback contract where each token, pre-login and login-type event carries an int type.
 */
package com.rich.oauth.callback;

public interface OperatorListener {
    void onLoginTypeChanged(int type);
    void onTokenSuccess(String tokenJson, int type);
    void onTokenFailed(String error, int type);
    void onPreLoginFailed(String error, int type);
    void onPreLoginSuccess(String data, int type);
}
