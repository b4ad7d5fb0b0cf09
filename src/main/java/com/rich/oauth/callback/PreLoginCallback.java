/*
 * Signals whether pre-login succeeded; a failure carries only the error text.
 */
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onSuccess();
    void onFailure(String error);
}
