// Stand-in for the China Mobile one-key-login SDK (not served by any registry): only the members this app calls.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface LoginPageInListener {
    void onLoginPageInComplete(String resultCode, JSONObject jsonObject);
}
