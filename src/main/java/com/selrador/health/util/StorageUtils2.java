package com.selrador.health.util;

import android.os.Environment;

public class StorageUtils2 {

    /**
     * A read-only mount counts as not mounted, since only MEDIA_MOUNTED matches.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
