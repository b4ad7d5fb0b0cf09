/*
 * Reports the outcome of the init fetch: a parsed InitBean or error text.
 */
package com.rich.oauth.callback;

import com.rich.oauth.model.InitBean;

public interface InitCallback {
    void onInitSuccess(InitBean initBean);
    void onInitFailure(String error);
}
