package com.selrador.health.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * A read-only mount counts as not mounted, since only MEDIA_MOUNTED matches.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Type 0 is the cache folder, any other type the files folder. The app-specific external
     * folder is used when storage is mounted, otherwise the internal one.
     */
    public static String getStoragePath(Context context, int type) {
        File dir = null;
        if (isExternalStorageMounted()) {
            dir = type == 0 ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = type == 0 ? context.getCacheDir() : context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
