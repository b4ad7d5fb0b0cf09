// Stand-in for Umeng share (not served by any registry): only the members this app calls.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** No platform app is called, so there is no result to take and nothing to release. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
