// Stand-in for Umeng share (not served by any registry): only the members this app calls.
package com.umeng.socialize.media;

import android.content.Context;

/** A picture given by its URL. */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
