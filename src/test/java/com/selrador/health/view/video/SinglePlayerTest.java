/*
 * Robolectric tests for the single-video player, the paged feed and the test screen, all against
 * the test server. The first makes a short video a favourite through the API, opens it from the
 * favourites screen, and checks that it plays on the shared player and survives pause and resume,
 * and that its play/pause, like, favourite, share, title and close buttons work. The second opens
 * the paged feed with a videoId extra, likes the video from the first page, and checks that the
 * page is still attached well after the screen is recreated. The third checks the test screen's
 * fixed video and the log entry written when a share platform is chosen.
 */
package com.selrador.health.view.video;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.selrador.health.R;
import com.selrador.health.api.HomeApi;
import com.selrador.health.api.VideoApi;
import com.selrador.health.config.ApiConfig;
import com.selrador.health.exo.ui.PlayerView;
import com.selrador.health.player.PlayerManager;
import com.selrador.health.model.bean.Video;
import com.selrador.health.view.TestActivity;
import com.selrador.health.view.lesson.LessonActivity;
import com.selrador.health.view.mine.collect.CollectListFragment;
import com.selrador.health.view.mine.collect.MyCollectActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.selrador.health.view.video.Screens.shortVideo;
import static com.selrador.health.view.video.Screens.icon;
import static com.selrador.health.view.video.Screens.player;
import static com.selrador.health.view.video.Screens.playing;
import static com.selrador.health.view.video.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6 jobs 3 and 4: the single player, the paged feed, the test screen and the share they report. */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {

    @After
    public void tearDown() {
        // PlayerManager's player is process-wide, so it is released after each test.
        PlayerManager.getInstance().release();
    }

    @Test
    public void aFavouriteShortVideoOpensInTheSinglePlayer() throws Exception {
        Screens.login("13720000021");
        Video favourite = HomeApi.search("").blockingFirst().getData().getShort_videos().get(0);
        // The 2 passed here matches the collect_type that the fragment filter below looks for.
        VideoApi.collectVideo(favourite.getId(), 2).blockingFirst();

        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ((ViewPager) collect.findViewById(R.id.category_viewpager)).setCurrentItem(1);
        until(() -> !collect.getSupportFragmentManager().getFragments().isEmpty());
        // Several list fragments can exist, so the one whose collect_type argument is 2 is picked.
        // If none matches, get() throws NoSuchElementException.
        Fragment shorts = collect.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectListFragment && f.getArguments().getInt("collect_type") == 2).findFirst().get();
        RecyclerView grid = shorts.requireView().findViewById(R.id.tab_detail);
        // The grid fills only after the favourites list comes back from the server.
        until(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        ActivityController<VideoPlayActivity> controller = Screens.next(collect, VideoPlayActivity.class);
        VideoPlayActivity single = controller.get();
        // The decor view is the root that the icon lookups below search.
        View screen = single.getWindow().getDecorView();

        Video video = shortVideo(favourite.getId());
        // Calling equals on the expected URL lets playing() give null while loading without an
        // exception.
        until(() -> video.getUrl().equals(playing()));
        assertSame(player(), ((PlayerView) single.findViewById(R.id.player_view)).getPlayer());
        assertEquals(video.getLink_class().getTitle(), ((TextView) single.findViewById(R.id.tv_title)).getText().toString());
        // backgrounded and back: the player is paused, not released, and plays on
        controller.pause();
        assertFalse(player().getPlayWhenReady());
        controller.resume();
        assertTrue(player().getPlayWhenReady());
        // The resume above set playWhenReady, so this click pauses.
        single.findViewById(R.id.play_pause).performClick();
        assertFalse(player().getPlayWhenReady());

        single.findViewById(R.id.iv_like).performClick();
        until(() -> icon(screen, R.id.iv_like) == R.drawable.ic_like_selected);
        assertEquals(1, shortVideo(video.getId()).getIs_good());
        single.findViewById(R.id.iv_favorite).performClick();
        // The video was already a favourite before the screen opened, so this click removes it:
        // the outline icon appears and is_favorite reads 0.
        until(() -> icon(screen, R.id.iv_favorite) == R.drawable.ic_favorite);
        assertEquals(0, shortVideo(video.getId()).getIs_favorite());

        single.findViewById(R.id.iv_share).performClick();
        // Only checks that a dialog is showing; its items are not checked here.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        single.findViewById(R.id.tv_title).performClick();
        // Unlike the feed, the single player starts the lesson screen without asking for a result,
        // so the plain started intent is read.
        Intent lesson = shadowOf(single).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(video.getLink_class().getFive_type(), lesson.getIntExtra("label_id", 0));

        single.findViewById(R.id.iv_close).performClick();
        assertTrue(single.isFinishing());
    }

    @Test
    public void thePagedFeedPlaysTheVideoOnItsFirstPage() throws Exception {
        Screens.login("13720000022");
        // Takes the second short video, so the list must hold at least two.
        Video video = HomeApi.search("").blockingFirst().getData().getShort_videos().get(1);
        // The activity receives the id as a String extra, not as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlickVideoPlayActivity.class).putExtra("videoId", video.getId() + "");
        ActivityController<SlickVideoPlayActivity> controller = Robolectric.buildActivity(SlickVideoPlayActivity.class, intent).setup();
        until(() -> playing() != null);
        assertEquals(shortVideo(video.getId()).getUrl(), playing());

        // The first fragment is taken to be the page on screen.
        View page = controller.get().getSupportFragmentManager().getFragments().get(0).requireView();
        page.findViewById(R.id.tv_handle_like).performClick();
        until(() -> shortVideo(video.getId()).getIs_good() == 1);

        // recreated (as on rotation): the shown page outlives the pager's 10 s grace for restored pages
        controller.recreate();
        // idleFor moves only the looper's clock, so 11 s takes the page past the 10 s limit
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // After recreate the fragment and view are new objects, so they are looked up again
        // through the new activity.
        assertTrue(controller.get().getSupportFragmentManager().getFragments().get(0).requireView().isAttachedToWindow());
        controller.pause().stop().destroy(); // its pages build no player after this test's release
    }

    @Test
    public void theTestScreenPlaysAndReportsThePlatformChosenToShare() throws Exception {
        Screens.login("13720000023");
        // setup() runs the screen up to resumed, which starts playback on the shared player.
        ActivityController<TestActivity> screen = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity test = screen.get();
        until(() -> playing() != null);
        // The expected URL is the API base URL with a fixed video path appended.
        assertEquals(ApiConfig.getBaseUrl() + "video/202170846593146.mp4", playing());
        until(() -> player().getPlaybackState() == Player.STATE_READY); // the server has the video
        screen.pause().resume(); // Home and back: the same player plays on
        assertTrue(player().getPlayWhenReady());

        test.findViewById(R.id.test_share_button).performClick();
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first platform in the share dialog, then looks for an ERROR entry under the
        // MyLog tag whose message contains onResult.
        shadowOf(share).clickOnItem(0);
        assertTrue(ShadowLog.getLogsForTag("MyLog").stream().anyMatch(l -> l.type == Log.ERROR && l.msg.contains("onResult")));
    }
}
