// Stand-in for Umeng share (not served by any registry): only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Plain stand-in for the share service: open() lists the platforms, and choosing one reports
 * that platform as shared to the callback (onStart, then onResult). Nothing leaves the device.
 */
public class ShareAction {
    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].toString();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, (dialog, which) -> {
                    if (callback != null) {
                        callback.onStart(displayList[which]);
                        callback.onResult(displayList[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
