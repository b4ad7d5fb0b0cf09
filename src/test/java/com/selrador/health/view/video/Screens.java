/*
 * Shared steps for the Robolectric player tests, run against the test server. login clears the
 * stored preferences and then runs TestSupport's server and login steps, so tests call it before
 * any API helper here, which sends its request as that user and blocks on the first result. until
 * is the one waiting loop the tests use; the other helpers read the shared player's current item,
 * open the search and the next started screen, fetch a video, read an icon's resource and look up
 * watch progress.
 */
package com.selrador.health.view.video;

import com.selrador.health.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.selrador.health.TestSupport;
import com.selrador.health.api.AccountApi;
import com.selrador.health.api.HomeApi;
import com.selrador.health.api.VideoApi;
import com.selrador.health.player.PlayerManager;
import com.selrador.health.model.bean.CollectList;
import com.selrador.health.model.bean.HistoryRecord;
import com.selrador.health.model.bean.Video;
import com.selrador.health.view.home.search.SearchActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the player tests: the app's clock runs while waiting, so players and delayed posts move on. */
final class Screens {
    private Screens() {
    }

    static void login(String phone) throws Exception {
        SPUtils.getInstance().clear(true);
        TestSupport.server();
        TestSupport.login(phone);
    }

    /**
     * Checks the condition before it waits, so a condition that already holds returns at once.
     * Each pass moves the main looper's clock on by 50 ms and then sleeps 10 ms of real time, so
     * results from other threads can arrive. The 20 s limit is real time, not looper time, so a
     * condition that never holds fails the test after about 20 s.
     */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed, so the loop never keeps
                // spinning after one.
                throw new AssertionError(e);
            }
        }
    }

    static SimpleExoPlayer player() {
        return PlayerManager.getInstance().getPlayer();
    }

    /**
     * Gives null when there is no player or it has no current item, and otherwise the item's URI
     * as a string, which the tests compare with Video.getUrl.
     */
    static String playing() {
        SimpleExoPlayer p = player();
        return p == null || p.getCurrentMediaItem() == null ? null : p.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** The search screen as the home search bar opens it, with the results of this keyword shown. */
    static SearchActivity search(String keyword) {
        Intent intent = new Intent().putExtra("search_key", keyword);
        // setup() runs create, start and resume. The results list may appear only later, so the
        // method waits for its view.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        until(() -> search.findViewById(R.id.short_video_recycler_view) != null);
        return search;
    }

    /** The screen the last one started, built with the intent it was started with. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // can be read only once. The class-name check fails the test if a different screen was
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static Video shortVideo(int id) {
        return VideoApi.getVideo(id + "", 0).blockingFirst().getData();
    }

    static int icon(View root, int id) {
        // Reads the resource id that the ImageView's current drawable was built from; the tests
        // compare it with R.drawable ids to learn the icon state. A view that is not an ImageView
        // throws ClassCastException.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Watch progress the server keeps: course videos through the history, others through the favourites. */
    static int watched(int videoId, boolean course) {
        // Only the single list returned for these arguments is searched, so a video outside it
        // counts as not found.
        if (course) {
            for (HistoryRecord r : HomeApi.getHomeHistory(1, 15).blockingFirst().getData().getData()) {
                if (r.getId() == videoId) {
                    return r.getPercentage();
                }
            }
            return 0;
        }
        for (CollectList.Collect c : AccountApi.getMyCollect(1, "2").blockingFirst().getData().getData()) {
            if (c.getId() == videoId) {
                return c.getPercentage();
            }
        }
        // A short video missing from the favourites gives -1, but a course video missing from the
        // history gives 0, so a test waiting for a value above 0 keeps waiting while the video is
        // absent.
        return -1;
    }
}
