package com.selrador.health.f;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.f2;
import com.google.android.exoplayer2.i1;
import com.google.android.exoplayer2.m2.i0.f;
import com.google.android.exoplayer2.s1;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.e0;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.k0;
import com.google.android.exoplayer2.source.m;
import com.google.android.exoplayer2.source.s0;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.c_2;
import com.google.android.exoplayer2.upstream.cache.q;
import com.google.android.exoplayer2.upstream.p;
import com.google.android.exoplayer2.upstream.r;
import com.google.android.exoplayer2.upstream.t;
import com.google.android.exoplayer2.upstream.u;
import com.google.android.exoplayer2.util.q0;
import com.google.android.exoplayer2.x0;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerManager {

    private static PlayerManager instance = null;
    private final List<e0> mediaSources = new ArrayList<>();
    private ErrorListener errorListener;


    private PlayerManager() {

    }

    /**
     * Built lazily on first call; every later call returns the same manager.
     */
    public static PlayerManager getInstance() {

        if (instance == null) {

            synchronized (PlayerManager.class) {

                if (instance == null) {

                    instance = new PlayerManager();
                }
            }
        }

        return instance;
    }

    private f2 player;

    /**
     * Only called for type 0 errors, because getSourceException is valid only for source errors.
     */
    private void handleError(ExoPlaybackException error) {

        IOException cause = error.getSourceException();

        if (cause instanceof HttpDataSource.HttpDataSourceException) {

            // An HTTP error occurred.
            HttpDataSource.HttpDataSourceException httpError = (HttpDataSource.HttpDataSourceException) cause;

            // This is the request for which the error occurred.
            p requestDataSpec = httpError.dataSpec;
            boolean b = httpError instanceof HttpDataSource.InvalidResponseCodeException;


        }

    }

    private c_2.c_3 dataSourceFactory;


    /**
     * Built lazily by addMediaSource and cleared by release. The cache itself comes from
     * CacheProvider and outlives release.
     */
    private void initDataSourceFactory(Context context) {

        r bandwidthMeter = new r.b_2(context).a();

        String userAgent = q0.d0(context, "AppNamePlayer");

        u.b_2 httpDataSourceFactory = new u.b_2()
                .d(userAgent)
                .c(bandwidthMeter);


        t dataSource = new t(context, bandwidthMeter, httpDataSourceFactory);

        // All sources read through and write into the one shared cache.
        q cache = CacheProvider.getCache(context);
        CacheDataSink.a_2 cacheDataSinkFactory =
                new CacheDataSink.a_2().b(cache);

        dataSourceFactory = new c_2.c_3()
                .d(cache)
                .g(dataSource)
                .e(cacheDataSinkFactory)
                .f(1);

    }


    public f2 getPlayer() {
        return player;
    }

    /**
     * A second call reuses the existing player and returns early, so the error listener is
     * registered only once per player.
     */
    public void initPlayer(Context context) {

        if (player != null) {
            player.U();
            return;
        }

        x0 defaultLoadControl = new x0.a_2()
                .b(50000, 50000, 2500, 5000)
                .c(true)  //optional to set
                .a();


        player = new f2.b_2(context)
                .y(defaultLoadControl)
                .x();

        player.setRepeatMode(0);

        player.g(true);

        player.j(new s1.e() {



            @Override
            public void t(ExoPlaybackException error) {

                Log.e("MyLog", "ExoPlaybackException >>> " + error.getMessage() + "  error.type >>> " + error.type);

                // Type 0 retries by preparing again. Type 2 is reported through errorListener. All
                // other types are only logged.
                switch (error.type) {
                    case 0:
                        handleError(error);
                        player.prepare();
                        break;
                    case 2:
                        if (errorListener != null) {
                            errorListener.onError();
                        }
                }

            }

        });


    }


    /**
     * Sources accumulate across addMediaSource calls until cleared here or by release.
     */
    public void clearMediaSources() {
        mediaSources.clear();
    }

    /**
     * Does nothing if no player exists. Afterwards getPlayer returns null and the next
     * addMediaSource rebuilds the data source factory.
     */
    public void release() {

        if (player == null)
            return;

        // Same call setPlayWhenReady makes, issued before N0.
        player.g(false);
        player.N0();

        player = null;

        mediaSources.clear();

        dataSourceFactory = null;

    }

    /**
     * Does nothing with no queued sources. With sources queued, initPlayer must already have run.
     * The whole accumulated list is handed over each time.
     */
    public void prepare(boolean resetPos) {

        if (mediaSources.size() > 0) {
            player.W0(mediaSources, resetPos);
            player.prepare();
        }
    }

    public void addSource(Context context, String urlStr) {
        addMediaSource(context, urlStr, null, null);
    }


    /**
     * The thumb source, main source and SSA text source are each optional, and the URL type is
     * chosen by suffix.
     */
    public void addMediaSource(Context context, String urlStr, String thumbUrl, String subtitleUrl) {

        if (dataSourceFactory == null) {
            initDataSourceFactory(context);
        }

        List<e0> sources = new ArrayList<>();

        k0 subtitleSource = null;
        if (!TextUtils.isEmpty(thumbUrl)) {

            i1 mediaItem = new i1.c_2()
                    .i(Uri.parse(thumbUrl))
                    .e("application/x-mpegURL")
                    .a();

            k0.b_2 mediaSourceFactory =
                    new k0.b_2(dataSourceFactory, f.a);
            subtitleSource = mediaSourceFactory.a(mediaItem);

            if (subtitleSource != null) {
                sources.add(subtitleSource);
            }
        }

        m mediaSource = null;


        // The suffix check ignores case, so "x.M3U8" also goes to HLS.
        if (urlStr.toLowerCase().endsWith("m3u8")) {

            i1 mediaItem = new i1.c_2()
                    .i(Uri.parse(urlStr))
                    .e("application/x-mpegURL")
                    .a();

            HlsMediaSource.Factory mediaSourceFactory =
                    new HlsMediaSource.Factory(dataSourceFactory);
            mediaSource = mediaSourceFactory.a(mediaItem);
        } else if (urlStr.toLowerCase().endsWith("mp4") || urlStr.toLowerCase().endsWith("chinafocus")) {

            i1 mediaItem = new i1.c_2()
                    .i(Uri.parse(urlStr))
                    .e("application/mp4")
                    .a();
            k0.b_2 mediaSourceFactory =
                    new k0.b_2(dataSourceFactory);
            mediaSource = mediaSourceFactory.a(mediaItem);

        }

        if (mediaSource != null) {
            sources.add(mediaSource);
        }

        // Plain text SSA.
        s0 textSource = null;

        if (!TextUtils.isEmpty(subtitleUrl)) {
            com.google.android.exoplayer2.i1.h subtitle = new com.google.android.exoplayer2.i1.h(Uri.parse(subtitleUrl), "text/x-ssa", null, 1);

            s0.b_2 textMediaSourceFactory =
                    new s0.b_2(dataSourceFactory);
            // Long.MIN_VALUE + 1, ExoPlayer's C.TIME_UNSET value.
            textSource = textMediaSourceFactory.a(subtitle, -9223372036854775807L);
        }

        if (textSource != null) {
            sources.add(textSource);
        }

        m source = null;
        // Two or more parts are merged so they play as one item.
        if (sources.size() > 1) {
            source = new MergingMediaSource(sources.toArray(new e0[0]));
        } else if (sources.size() == 1) {
            source = mediaSource;
        }


        mediaSources.add(source);
    }


    public void setPlayWhenReady(boolean playWhenReady){
        if (player != null) {
            player.g(playWhenReady);
        }
    }

    public void setRepeatMode2(int repeatMode){
        if (player != null) {
            player.setRepeatMode(repeatMode);
        }
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public interface ErrorListener {
        void onError();
    }


}
