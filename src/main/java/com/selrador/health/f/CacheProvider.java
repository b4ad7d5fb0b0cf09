package com.selrador.health.f;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.p;
import com.google.android.exoplayer2.upstream.cache.q;
import com.selrador.health.util.StorageUtils;

import java.io.File;

/**
 * Holds one process-wide cache so all callers share the same folder.
 */
public class CacheProvider {

    private static q cache;


    @SuppressLint("NewApi")
    public static q getCache(Context context) {

        // Created on first call only. Later calls ignore context and return the same instance.
        if (cache == null) {

            String path = StorageUtils.getStoragePath(context, 0);
            // 512 * 1024 * 1024 = 536,870,912 bytes, which still fits in an int (below
            // 2,147,483,648).
            cache = new q(new File(path, "ExoCache"), new p(512 * 1024 * 1024)// 512 MB cache size
                    , new com.google.android.exoplayer2.database.b_2(context));
        }

        return cache;
    }

}
