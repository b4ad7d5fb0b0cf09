/*
 * Receives login results: the exchanged token with operator name, failure text, or the other-way
 * choice.
 */
package com.rich.oauth.callback;

public interface LoginCallback {
    void onSuccess(String token, String operator);
    void onFailure(String error);
    void onOtherWay();
}
