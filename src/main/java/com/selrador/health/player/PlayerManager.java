/*
 * Builds and holds one ExoPlayer instance together with a queue of media sources that share one
 * caching data source chain. Callers run initPlayer, add URLs with addSource or addMediaSource,
 * then call prepare to hand the queue to the player; release tears the player down and empties the
 * queue. Network reads go through the shared SimpleCache from CacheProvider, so played content can
 * later be served from disk. Playback errors are logged and then either retried or passed to
 * ErrorListener.
 */
package com.selrador.health.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerManager {

    private static PlayerManager instance = null;
    private final List<MediaSource> mediaSources = new ArrayList<>();
    private ErrorListener errorListener;


    private PlayerManager() {

    }

    public static PlayerManager getInstance() {

        if (instance == null) {

            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (PlayerManager.class) {

                if (instance == null) {

                    instance = new PlayerManager();
                }
            }
        }

        return instance;
    }

    /**
     * Null until initPlayer runs and again after release.
     */
    private SimpleExoPlayer player;

    private void handleError(ExoPlaybackException error) {

        // getSourceException is valid only for source errors, which is why the listener calls this
        // method only for type 0.
        IOException cause = error.getSourceException();

        if (cause instanceof HttpDataSource.HttpDataSourceException) {

            // An HTTP error occurred.
            HttpDataSource.HttpDataSourceException httpError = (HttpDataSource.HttpDataSourceException) cause;

            // This is the request for which the error occurred.
            DataSpec requestDataSpec = httpError.dataSpec;
            boolean b = httpError instanceof HttpDataSource.InvalidResponseCodeException;


        }

    }

    /**
     * Built by the first addMediaSource and reset by release, so sources queued after a release
     * get a fresh chain over the same cache.
     */
    private CacheDataSource.Factory dataSourceFactory;


    private void initDataSourceFactory(Context context) {

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();

        String userAgent = Util.getUserAgent(context, "AppNamePlayer");

        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(bandwidthMeter);


        // DefaultDataSourceFactory serves file, asset and content URIs itself and delegates http
        // and https URIs to the HTTP factory.
        DefaultDataSourceFactory dataSource = new DefaultDataSourceFactory(context, bandwidthMeter, httpDataSourceFactory);

        SimpleCache cache = CacheProvider.getCache(context);
        CacheDataSink.Factory cacheDataSinkFactory =
                new CacheDataSink.Factory().setCache(cache);

        // Reads try the cache first; misses go upstream and are written back through the sink.
        // FLAG_BLOCK_ON_CACHE makes a read wait while another reader holds the same cache span
        // instead of bypassing the cache.
        dataSourceFactory = new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(dataSource)
                .setCacheWriteDataSinkFactory(cacheDataSinkFactory)
                .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE);

    }


    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Creates the player only once; a later call just stops current playback and keeps the
     * existing instance with its listener and settings.
     */
    public void initPlayer(Context context) {

        if (player != null) {
            player.stop();
            return;
        }

        // Arguments are a 50 s minimum buffer, a 50 s maximum, 2.5 s buffered before playback
        // starts and 5 s after a rebuffer. Prioritizing time keeps loading toward these durations
        // even after the byte size target is reached.
        DefaultLoadControl defaultLoadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(50000, 50000, 2500, 5000)
                .setPrioritizeTimeOverSizeThresholds(true)  //optional to set
                .build();


        player = new SimpleExoPlayer.Builder(context)
                .setLoadControl(defaultLoadControl)
                .build();

        player.setRepeatMode(Player.REPEAT_MODE_OFF);

        player.setPlayWhenReady(true);

        player.addListener(new Player.Listener() {



            @Override
            public void onPlayerError(ExoPlaybackException error) {

                Log.e("MyLog", "ExoPlaybackException >>> " + error.getMessage() + "  error.type >>> " + error.type);

                // In ExoPlayer 2, type 0 is TYPE_SOURCE and 2 is TYPE_UNEXPECTED. Source errors
                // are retried by preparing again with the same playlist, unexpected errors go to
                // the listener, and any other type is only logged.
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
     * Empties only the pending queue; whatever prepare already handed to the player keeps playing.
     */
    public void clearMediaSources() {
        mediaSources.clear();
    }

    /**
     * The shared cache is not released here, so it stays open for the next player.
     */
    public void release() {

        if (player == null)
            return;

        // Same call setPlayWhenReady makes, issued before release.
        player.setPlayWhenReady(false);
        player.release();

        // With the field null, the next initPlayer builds a new player instead of only stopping.
        player = null;

        mediaSources.clear();

        dataSourceFactory = null;

    }

    /**
     * Replaces the player's playlist with every queued source: resetPos true starts at the first
     * item's default position, false keeps the current index and position. initPlayer must have
     * run first. The queue is not cleared, so a later call sets the same sources again plus any
     * added since. An empty queue leaves the previous playlist in place.
     */
    public void prepare(boolean resetPos) {

        if (mediaSources.size() > 0) {
            player.setMediaSources(mediaSources, resetPos);
            player.prepare();
        }
    }

    public void addSource(Context context, String urlStr) {
        addMediaSource(context, urlStr, null, null);
    }


    /**
     * Builds up to three parts for one queue entry: a thumb stream, the main stream chosen by URL
     * suffix, and an SSA subtitle track. urlStr must not be null.
     */
    public void addMediaSource(Context context, String urlStr, String thumbUrl, String subtitleUrl) {

        if (dataSourceFactory == null) {
            initDataSourceFactory(context);
        }

        List<MediaSource> sources = new ArrayList<>();

        ProgressiveMediaSource thumbSource = null;
        if (!TextUtils.isEmpty(thumbUrl)) {

            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(Uri.parse(thumbUrl))
                    .setMimeType("application/x-mpegURL")
                    .build();

            // The thumb URL is read as a progressive stream that only the MP3 extractor parses.
            ProgressiveMediaSource.Factory mediaSourceFactory =
                    new ProgressiveMediaSource.Factory(dataSourceFactory, Mp3Extractor.FACTORY);
            thumbSource = mediaSourceFactory.createMediaSource(mediaItem);

            if (thumbSource != null) {
                sources.add(thumbSource);
            }
        }

        BaseMediaSource mediaSource = null;


        // The suffix test ignores case and looks at the whole URL, query included: a.M3U8 becomes
        // HLS, but a.mp4?x=1 matches neither branch.
        if (urlStr.toLowerCase().endsWith("m3u8")) {

            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(Uri.parse(urlStr))
                    .setMimeType("application/x-mpegURL")
                    .build();

            HlsMediaSource.Factory mediaSourceFactory =
                    new HlsMediaSource.Factory(dataSourceFactory);
            mediaSource = mediaSourceFactory.createMediaSource(mediaItem);
        } else if (urlStr.toLowerCase().endsWith("mp4") || urlStr.toLowerCase().endsWith("chinafocus")) {

            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(Uri.parse(urlStr))
                    .setMimeType("application/mp4")
                    .build();
            ProgressiveMediaSource.Factory mediaSourceFactory =
                    new ProgressiveMediaSource.Factory(dataSourceFactory);
            mediaSource = mediaSourceFactory.createMediaSource(mediaItem);

        }

        if (mediaSource != null) {
            sources.add(mediaSource);
        }

        // Plain text SSA.
        SingleSampleMediaSource textSource = null;

        if (!TextUtils.isEmpty(subtitleUrl)) {
            // Selection flag 1 is C.SELECTION_FLAG_DEFAULT, so this track is chosen by default;
            // the language stays unset.
            MediaItem.Subtitle subtitle = new MediaItem.Subtitle(Uri.parse(subtitleUrl), "text/x-ssa", null, 1);

            SingleSampleMediaSource.Factory textMediaSourceFactory =
                    new SingleSampleMediaSource.Factory(dataSourceFactory);
            textSource = textMediaSourceFactory.createMediaSource(subtitle, C.TIME_UNSET);
        }

        if (textSource != null) {
            sources.add(textSource);
        }

        MediaSource source = null;
        if (sources.size() > 1) {
            // Merged parts play side by side as one item; for example a main video plus a subtitle
            // gives two parts and one entry carrying both tracks.
            source = new MergingMediaSource(sources.toArray(new MediaSource[0]));
        } else if (sources.size() == 1) {
            // The only part may be the thumb or the text source when the URL suffix is not known.
            source = sources.get(0);
        }

        // A URL of no known type yields no part; nothing is queued for it.
        if (source != null) {
            mediaSources.add(source);
        }
    }


    /**
     * Calls made before initPlayer or after release are dropped rather than remembered.
     */
    public void setPlayWhenReady(boolean playWhenReady){
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public void setRepeatMode(int repeatMode){
        if (player != null) {
            player.setRepeatMode(repeatMode);
        }
    }

    /**
     * Only type 2 playback errors reach this listener; a null listener leaves them logged only.
     */
    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public interface ErrorListener {
        void onError();
    }


}
