/*
 * Robolectric tests open the short-video feed by tapping the first short result of a search, then
 * check the feed against the test server. One test plays the tapped video and tries its
 * play/pause, like, favourite, share and title buttons, then closes the feed after the video ends
 * and waits for the watch time to reach the server. The other marks all but one short video as
 * seen, waits for a second row to load, scrolls to it, and checks that the favourite and the watch
 * time go to that row. Each test logs in with its own phone number, so one user's server state
 * does not leak into the other test.
 */
package com.selrador.health.view.video;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.selrador.health.R;
import com.selrador.health.api.HomeApi;
import com.selrador.health.api.VideoApi;
import com.selrador.health.exo.ui.PlayerView;
import com.selrador.health.player.PlayerManager;
import com.selrador.health.model.bean.Video;
import com.selrador.health.view.home.search.SearchActivity;
import com.selrador.health.view.home.search.result.ShortVideoAdapter;
import com.selrador.health.view.lesson.LessonActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.selrador.health.view.video.Screens.shortVideo;
import static com.selrador.health.view.video.Screens.icon;
import static com.selrador.health.view.video.Screens.watched;
import static com.selrador.health.view.video.Screens.player;
import static com.selrador.health.view.video.Screens.playing;
import static com.selrador.health.view.video.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6 job 1: the short-video feed opened from the search results (as from home, wiki and doctor detail). */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoFeedTest {
    /**
     * Set by openFeed, so feed and rows are usable only after it has run; the tests drive the
     * screen's lifecycle through this controller.
     */
    private ActivityController<SlickVideoPlayActivity2> feed;
    private RecyclerView rows;

    @After
    public void tearDown() {
        // PlayerManager holds one player for the whole process, so releasing it here keeps a
        // player from one test out of the next.
        PlayerManager.getInstance().release();
    }

    /** Taps the first short video of the search "睡" and waits until the feed plays its first row. */
    private Video openFeed() {
        SearchActivity search = Screens.search("睡");
        RecyclerView shorts = search.findViewById(R.id.short_video_recycler_view);
        until(() -> shorts.getChildCount() > 0);
        // The item is read before the click so the test knows which video it tapped.
        Video tapped = ((ShortVideoAdapter) shorts.getAdapter()).getItem(0);
        shorts.getChildAt(0).performClick();
        feed = Screens.next(search, SlickVideoPlayActivity2.class);
        rows = feed.get().findViewById(R.id.recycler_view);
        // Waits for both a row and a loaded media item, because the row can be laid out before the
        // player is given its video.
        until(() -> rows.getChildCount() > 0 && playing() != null);
        return tapped;
    }

    private View row(int position) {
        // Gives null, and so a NullPointerException here, when that position is not laid out. For
        // that reason the tests look the row up again after each change instead of keeping the
        // View.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theFeedPlaysTheTappedVideoAndItsButtonsWork() throws Exception {
        Screens.login("13720000001");
        Video tapped = openFeed();
        // The server's copy of the video is the reference for the URL, title and flags checked
        // below.
        Video video = shortVideo(tapped.getId());
        View row = row(0);
        assertEquals(video.getUrl(), playing());
        // assertSame shows that the row's PlayerView shows the shared player, not a player of its
        // own.
        assertSame(player(), ((PlayerView) row.findViewById(R.id.video_view)).getPlayer());
        assertEquals(video.getLink_class().getTitle(), ((TextView) row.findViewById(R.id.tv_video_title)).getText().toString());

        // Toggling play/pause changes playWhenReady at once, so no wait is needed, unlike the like
        // and favourite buttons, which go through the server.
        row.findViewById(R.id.play_pause_layer).performClick();
        assertFalse(player().getPlayWhenReady());
        row.findViewById(R.id.play_pause_layer).performClick();
        assertTrue(player().getPlayWhenReady());

        row.findViewById(R.id.tv_handle_like).performClick();
        // The icon changes only after the server answers, so the test waits for it before reading
        // is_good back from the server.
        until(() -> icon(row(0), R.id.tv_handle_like) == R.drawable.ic_video_liked);
        assertEquals(1, shortVideo(video.getId()).getIs_good());
        row(0).findViewById(R.id.tv_handle_like).performClick();
        until(() -> icon(row(0), R.id.tv_handle_like) == R.drawable.ic_video_like);
        assertEquals(0, shortVideo(video.getId()).getIs_good());

        row(0).findViewById(R.id.tv_handle_collect).performClick();
        until(() -> icon(row(0), R.id.tv_handle_collect) == R.drawable.ic_video_collect_full);
        assertEquals(1, shortVideo(video.getId()).getIs_favorite());

        row(0).findViewById(R.id.tv_handle_share).performClick();
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        // The share sheet is expected to list 4 items.
        assertEquals(4, share.getListView().getAdapter().getCount());
        share.dismiss();

        row(0).findViewById(R.id.tv_video_title).performClick();
        // The lesson screen is started for a result, with request code 9527, and gets the video's
        // five_id and the class's five_type as extras.
        ShadowActivity.IntentForResult lesson = shadowOf(feed.get()).getNextStartedActivityForResult();
        assertEquals(LessonActivity.class.getName(), lesson.intent.getComponent().getClassName());
        assertEquals(9527, lesson.requestCode);
        assertEquals(video.getFive_id(), lesson.intent.getIntExtra("intent_title_flag", 0));
        assertEquals(video.getLink_class().getFive_type(), lesson.intent.getIntExtra("label_id", 0));

        // watched to its end, then closed: the watch time is sent for this video
        until(() -> player().getPlaybackState() == Player.STATE_ENDED);
        // This gives 0 and not -1 because the video was added to the favourites above, and watched
        // looks up short videos in the favourites.
        assertEquals(0, watched(video.getId(), false));
        row(0).findViewById(R.id.back_btn).performClick();
        assertTrue(feed.get().isFinishing());
        // The back button only marks the screen as finishing; the controller has to run pause,
        // stop and destroy for the closing steps that send the watch time.
        feed.pause().stop().destroy();
        until(() -> watched(video.getId(), false) > 0);
    }

    @Test
    public void moreVideosLoadAndTheRowSwipedToPlaysAndGetsTheWatchTime() throws Exception {
        Screens.login("13720000002");
        // the user has seen every short video but the last one, so that one comes next
        List<Video> shorts = HomeApi.search("").blockingFirst().getData().getShort_videos();
        Video unseen = shorts.get(shorts.size() - 1);
        for (Video v : shorts.subList(0, shorts.size() - 1)) {
            VideoApi.syncVideoInfo(v.getId() + "", 1).blockingFirst();
        }
        Video first = openFeed();
        SlickVideoPlayActivity2 activity = feed.get();
        VideoListAdapter adapter = (VideoListAdapter) rows.getAdapter();
        // The feed starts with the tapped video and loads more rows later, so the test waits for a
        // second item.
        until(() -> adapter.getData().size() > 1);
        Video second = adapter.getItem(1);
        // With n short videos, positions 0 to n-2 were marked as seen, so the feed is expected to
        // offer the one at position n-1 next.
        assertEquals(unseen.getId(), second.getId());

        rows.smoothScrollToPosition(1);
        // All three parts must hold: scrolling has stopped, row 1 is laid out, and the shared
        // player has moved to that row's PlayerView.
        until(() -> rows.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && rows.findViewHolderForAdapterPosition(1) != null
                && ((PlayerView) row(1).findViewById(R.id.video_view)).getPlayer() == player());
        assertEquals(shortVideo(second.getId()).getUrl(), playing());

        // the favourite and the watch time go to the row in view
        row(1).findViewById(R.id.tv_handle_collect).performClick();
        until(() -> icon(row(1), R.id.tv_handle_collect) == R.drawable.ic_video_collect_full);
        assertEquals(1, shortVideo(second.getId()).getIs_favorite());
        // Checking that the first video is still not a favourite proves the click did not reach
        // row 0.
        assertEquals(0, shortVideo(first.getId()).getIs_favorite());
        // 0 and not -1, because the click above put this video in the favourites.
        assertEquals(0, watched(second.getId(), false));
        // finish() only marks the screen as finishing; the lifecycle calls that follow run the
        // closing steps that send the watch time.
        activity.finish();
        feed.pause().stop().destroy();
        until(() -> watched(second.getId(), false) > 0);
    }
}
