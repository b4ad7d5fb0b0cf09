/*
 * Delivers the result of a token exchange: the token string or an error.
 */
package com.rich.oauth.callback;

public interface TokenCallback {
    void onSuccess(String token);
    void onFailure(String error);
}
