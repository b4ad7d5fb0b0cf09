/*
 * Lazily builds one process-wide ExoPlayer SimpleCache in an ExoCache folder and returns that same
 * instance afterwards, since SimpleCache permits only one instance per directory.
 */
package com.selrador.health.player;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.selrador.health.util.StorageUtils;

import java.io.File;

public class CacheProvider {

    private static SimpleCache cache;


    @SuppressLint("NewApi")
    public static SimpleCache getCache(Context context) {

        if (cache == null) {

            String path = StorageUtils.getStoragePath(context, 0);
            // Least recently used spans are evicted once content passes 536,870,912 bytes (512 *
            // 1024 * 1024); the database provider holds the cache index.
            cache = new SimpleCache(new File(path, "ExoCache"), new LeastRecentlyUsedCacheEvictor(512 * 1024 * 1024)// 512 MB cache size
                    , new ExoDatabaseProvider(context));
        }

        return cache;
    }

}
