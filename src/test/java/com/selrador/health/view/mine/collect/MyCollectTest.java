/*
 * Checks the collections screen against the test server. A logged-in user collects three items
 * through VideoApi, one for each type from 1 to 3, and the screen is opened from the home activity
 * through Navigator. The test then taps the first row of each CollectListFragment tab and uses the
 * tab's collect_type argument to decide which started activity and extra to expect. It ends by
 * destroying the activity and checking that no tab is still registered on the default EventBus.
 */
package com.selrador.health.view.mine.collect;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.VideoApi;
import com.selrador.health.model.bean.ExpertReactionVideo;
import com.selrador.health.model.bean.Video;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.expert.reaction.video_play.ReactionDetailActivity;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.profile.ProfileTabs;
import com.selrador.health.view.video.CenterVideoPlayActivity;
import com.selrador.health.view.video.VideoPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: my collections in three tabs; a tap opens the player, the video detail or the reaction album. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

    @Before
    public void setUp() {
        // Clearing SPUtils synchronously before the server is set up keeps a login or cached value
        // from an earlier test out of this one.
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    @Test
    public void threeTabsListTheFavouritesAndATapOpensItsScreen() throws Exception {
        TestSupport.login("13750000051");
        // Each call pairs an item id with a collect type, so 101, 201 and 501 go to types 1, 2 and
        // 3. blockingFirst waits for the server's reply, so all three are stored before the screen
        // loads.
        VideoApi.collectVideo(101, 1).blockingFirst();
        VideoApi.collectVideo(201, 2).blockingFirst();
        VideoApi.collectVideo(501, 3).blockingFirst();
        YxHomeActivity home = ProfileTabs.home();
        Navigator.openMyCollect(home); // no entry in the app opens it (see report)
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup drives the activity through create, start and resume, so its tabs exist and have
        // loaded before they are read.
        ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class, intent).setup();
        MyCollectActivity collect = controller.get();

        // The fragment manager may hold other fragments, so a copy is filtered down to the collect
        // lists before the count of three is checked. The copy also keeps the tabs reachable after
        // the activity is destroyed.
        List<Fragment> tabs = new ArrayList<>(collect.getSupportFragmentManager().getFragments());
        tabs.removeIf(f -> !(f instanceof CollectListFragment));
        assertEquals(3, tabs.size());
        for (Fragment tab : tabs) {
            // collect_type picks the expected target. Type 1 opens the center player with a video
            // list whose first id is 101. Type 2 opens the video player with video 201. Any other
            // value opens the reaction detail with reaction 1.
            int type = tab.requireArguments().getInt("collect_type");
            View row = ProfileTabs.row(tab.requireView().findViewById(R.id.tab_detail), 0);
            row.performClick();
            // getNextStartedActivity removes the intent it returns, so each tab reads only the
            // intent its own click started.
            Intent next = shadowOf(collect).getNextStartedActivity();
            if (type == 1) {
                assertTrue(ProfileTabs.shown(row).contains("练习抬头与趴卧"));
                assertEquals(CenterVideoPlayActivity.class.getName(), next.getComponent().getClassName());
                ArrayList<Video> videos = next.getParcelableArrayListExtra("center_video_play_videos");
                assertEquals(101, videos.get(0).getId());
            } else if (type == 2) {
                assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(201, ((Video) next.getParcelableExtra("intent_video")).getId());
            } else {
                assertTrue(ProfileTabs.shown(row).contains("观看至0%"));
                assertEquals(ReactionDetailActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(1, ((ExpertReactionVideo) next.getParcelableExtra("intent_reaction_video")).getId());
            }
        }

        // Pause, stop and destroy are what let each tab unregister. A failure below means a tab is
        // still subscribed on EventBus after its screen is gone.
        controller.pause().stop().destroy();
        for (Fragment tab : tabs) {
            assertFalse(EventBus.getDefault().isRegistered(tab));
        }
    }
}
