/*
 * Drives the watch-history flow under Robolectric. A user is logged in through HomeUser, and two
 * history entries are created through the api: a course video first, then a reaction album. The
 * home screen and then the full history screen are opened. Taps on home's history row and on the
 * history list rows are checked by reading back the intents they start through HomeUser.started,
 * so the assertions test the extras the target screens read. The order of the two api calls
 * matters because the assertions expect the later entry above the earlier one.
 */
package com.selrador.health.view.home;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.ReactionApi;
import com.selrador.health.api.VideoApi;
import com.selrador.health.model.bean.ExpertReactionVideo;
import com.selrador.health.model.bean.HistoryRecord;
import com.selrador.health.model.bean.Video;
import com.selrador.health.view.expert.reaction.video_play.ReactionDetailActivity;
import com.selrador.health.view.home.history.HomeHistoryActivity;
import com.selrador.health.view.video.CenterVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Watch history: today's records under their header; a tap opens the video or the reaction album. */
@RunWith(RobolectricTestRunner.class)
public class HomeHistoryTest {

    @Test
    public void todaysRecordsAreGroupedAndOpenTheirScreens() throws Exception {
        // Login clears shared preferences and registers a baby, so no history is left over from
        // other tests; no other test here uses this phone number.
        HomeUser.login("13710000301");
        VideoApi.syncVideoInfo("101", 30).blockingFirst();     // watched course video 101
        // The short pause keeps the two records apart in time, so their order in the list is fixed
        // as the type checks below expect.
        Thread.sleep(20);
        ReactionApi.getPhaseVideos(1, 11).blockingFirst();     // then opened reaction album 1, phase 11
        YxHomeActivity home = HomeUser.openHome(false);
        HomeUser.row(home.findViewById(R.id.historyRecycler), 1).performClick();    // home's history row
        ArrayList<Video> played = HomeUser.started(home, CenterVideoPlayActivity.class).getParcelableArrayListExtra("center_video_play_videos");
        assertEquals(101, played.get(0).getId());
        home.findViewById(R.id.moreText).performClick();
        HomeHistoryActivity history = HomeUser.next(home, HomeHistoryActivity.class);

        RecyclerView list = history.findViewById(R.id.rv_history_list);
        // The adapter fills in the background. Three items are the date header plus the two
        // records, so waiting for exactly three also means both records have loaded.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        @SuppressWarnings("unchecked")
        List<HistoryRecord> rows = ((BaseQuickAdapter<HistoryRecord, ?>) list.getAdapter()).getData();
        // Position 0 is the group header, not a record, so the records sit at 1 and 2: type 3 is
        // the later reaction album and type 1 the earlier course video.
        assertEquals("今天", ((TextView) HomeUser.row(list, 0).findViewById(R.id.tv_item_century)).getText().toString());
        assertEquals(3, rows.get(1).getType());
        assertEquals(1, rows.get(2).getType());

        HomeUser.row(list, 0).performClick();
        // Tapping the header must start nothing; peek leaves the queue untouched, so the next
        // started call sees only the following tap's intent.
        assertNull(shadowOf(history).peekNextStartedActivity());
        HomeUser.row(list, 1).performClick();
        ExpertReactionVideo album = HomeUser.started(history, ReactionDetailActivity.class).getParcelableExtra("intent_reaction_video");
        // The album id is the first argument given to getPhaseVideos above, not the phase 11.
        assertEquals(1, album.getId());
        HomeUser.row(list, 2).performClick();
        // The history row sends the same player extra as home's row did, so both entry points are
        // checked to put video 101 first.
        played = HomeUser.started(history, CenterVideoPlayActivity.class).getParcelableArrayListExtra("center_video_play_videos");
        assertEquals(101, played.get(0).getId());
    }
}
