/*
 * Tests CenterVideoPlayActivity, the player for lesson and plan videos, opened from search
 * results, from Navigator with a hand-made list, or from a lesson's cover. The test object
 * registers itself on the default EventBus to count RefreshLessonEvent posts. tearDown unregisters
 * it and releases the shared PlayerManager, so neither the counter nor playback carries into the
 * next test. VIP access is set up by adding exchange codes on the test server and redeeming them
 * in ExchangeCenterActivity, whose result the open player reacts to. Most checks poll with until,
 * because the player's requests and playback finish asynchronously.
 */
package com.selrador.health.view.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.HomeApi;
import com.selrador.health.api.VideoApi;
import com.selrador.health.exo.ui.PlayerView;
import com.selrador.health.player.PlayerManager;
import com.selrador.health.model.bean.Video;
import com.selrador.health.model.bean.event.RefreshLessonEvent;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.dialog.ExitDialog;
import com.selrador.health.view.home.search.SearchActivity;
import com.selrador.health.view.lesson.LessonActivity;
import com.selrador.health.view.mine.exchange.ExchangeCenterActivity;
import com.selrador.health.view.security.JoinSecurityActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.selrador.health.view.video.Screens.watched;
import static com.selrador.health.view.video.Screens.player;
import static com.selrador.health.view.video.Screens.playing;
import static com.selrador.health.view.video.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6 job 2: the lesson/plan player (CenterVideoPlayActivity) with its custom controls and VIP codes. */
@RunWith(RobolectricTestRunner.class)
public class LessonPlayerTest {
    /**
     * Counts RefreshLessonEvent posts; a fresh test instance starts it at zero.
     */
    private int lessonRefreshes;

    /**
     * EventBus only delivers to public methods with this annotation on a registered object.
     */
    @Subscribe
    public void onRefreshLesson(RefreshLessonEvent event) {
        lessonRefreshes++;
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // PlayerManager is a singleton, so its player would otherwise outlive the test.
        PlayerManager.getInstance().release();
    }

    /** Searches the keyword and taps the first lesson video of the results. */
    private ActivityController<CenterVideoPlayActivity> openFromSearch(String keyword) {
        // Results arrive asynchronously; the wait needs both the list view and at least one child
        // before the first row can be tapped.
        SearchActivity search = Screens.search(keyword);
        until(() -> search.findViewById(R.id.video_recycler_view) != null
                && ((RecyclerView) search.findViewById(R.id.video_recycler_view)).getChildCount() > 0);
        ((RecyclerView) search.findViewById(R.id.video_recycler_view)).getChildAt(0).performClick();
        return Screens.next(search, CenterVideoPlayActivity.class);
    }

    /**
     * Asks the lesson-video api again for the same id, five_id and five_type, to read the server's
     * current url and favourite flag rather than the intent's copy.
     */
    private static Video detail(Video video) {
        return VideoApi.getLessonVideo(video.getId() + "", video.getFive_id() + "", video.getFive_type()).blockingFirst().getData();
    }

    /**
     * Shows the controller first, as a user's tap would, then clicks the control inside the
     * PlayerView.
     */
    private static void tap(PlayerView view, int control) {
        view.showController();
        view.findViewById(control).performClick();
    }

    private static ExitDialog exitDialog() {
        // Waits for the newest dialog to be an ExitDialog that is showing, since the player opens
        // it only after its request answers.
        until(() -> ShadowDialog.getLatestDialog() instanceof ExitDialog && ShadowDialog.getLatestDialog().isShowing());
        return (ExitDialog) ShadowDialog.getLatestDialog();
    }

    /** Redeems a VIP code in the exchange centre, which tells the open screens that VIP was bought. */
    private static void redeem(String code) {
        // Waits for the code field to exist before typing into it.
        ExchangeCenterActivity exchange = Robolectric.buildActivity(ExchangeCenterActivity.class).setup().get();
        until(() -> exchange.findViewById(R.id.code_input) != null);
        ((EditText) exchange.findViewById(R.id.code_input)).setText(code);
        // Does not wait for the answer; callers wait on what the player does next.
        exchange.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void aLessonVideoPlaysToItsEndWithItsControlsAndSendsTheWatchTime() throws Exception {
        Screens.login("13720000011");
        ActivityController<CenterVideoPlayActivity> controller = openFromSearch("睡前程序");
        // The first video of the list passed to the player, re-read from the api for its url.
        Video video = detail(controller.get().getIntent().<Video>getParcelableArrayListExtra("center_video_play_videos").get(0));
        PlayerView view = controller.get().findViewById(R.id.player_view);
        until(() -> video.getUrl().equals(playing()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ctrl_next).getVisibility());

        // Collecting changes the button label and sets the server's favourite flag to 1.
        tap(view, R.id.ctrl_collect);
        until(() -> "已收藏".equals(((TextView) view.findViewById(R.id.ctrl_collect)).getText().toString()));
        assertEquals(1, detail(video).getIs_favorite());

        tap(view, R.id.ctrl_share);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The lesson video plays to its end without seeking.
        until(() -> player().getPlaybackState() == Player.STATE_ENDED);
        // Reaching the end posts one refresh event and sends the watch time to the server.
        until(() -> lessonRefreshes == 1 && watched(video.getId(), true) > 0);

        // Replay leaves the ended state and rewinds to position 0.
        tap(view, R.id.ctrl_replay);
        assertTrue(player().getPlaybackState() != Player.STATE_ENDED);
        assertEquals(0, player().getCurrentPosition());

        tap(view, R.id.ctrl_back);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Leaving the player posts a second refresh event, making two in all.
        assertEquals(2, lessonRefreshes);
    }

    @Test
    public void aVipVideoOffersToJoinAndPlaysAfterPayment() throws Exception {
        Screens.login("13720000012");
        ActivityController<CenterVideoPlayActivity> controller = openFromSearch("白天小睡");
        CenterVideoPlayActivity activity = controller.get();
        PlayerView view = activity.findViewById(R.id.player_view);

        // 2001: the user never had VIP; the exit dialog offers to join
        ExitDialog dialog = exitDialog();
        // Nothing plays while the exit dialog is shown.
        assertNull(playing());
        // The dialog's contact button opens join security with type "2".
        dialog.findViewById(R.id.btn_contact).performClick();
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(JoinSecurityActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("2", join.getStringExtra("security_type"));

        // once VIP is bought the video is asked again and plays; it is the last of its lesson: no next button
        TestSupport.server().addExchangeCode("T6VIP1", 1, 30);
        // After the code is redeemed, the open player asks for the video again without being
        // reopened.
        redeem("T6VIP1");
        Video video = activity.getIntent().<Video>getParcelableArrayListExtra("center_video_play_videos").get(0);
        until(() -> playing() != null);
        assertEquals(detail(video).getUrl(), playing());
        // The next button is hidden because this is the last video of its lesson.
        assertEquals(View.GONE, view.findViewById(R.id.ctrl_next).getVisibility());
    }

    @Test
    public void expiredVipMissingVideoAndTheAnalysisList() throws Exception {
        Screens.login("13720000013");
        TestSupport.server().addExchangeCode("T6OLD1", 1, -1);
        // The code is redeemed before the player opens, so the player sees this VIP state on its
        // first request.
        redeem("T6OLD1");
        // 2002: VIP has run out; closing the dialog closes the player, as its exit button does
        ActivityController<CenterVideoPlayActivity> controller = openFromSearch("白天小睡");
        // Closing the dialog finishes the player, as its exit button does.
        exitDialog().findViewById(R.id.icon_close).performClick();
        assertTrue(controller.get().isFinishing());

        // 2003: a video that is gone closes the player
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the id is set, and no video with that id exists on the server.
        Video gone = new Video();
        gone.setId(9999);
        ArrayList<Video> list = new ArrayList<>();
        list.add(gone);
        Navigator.openCenterVideoPlay(from, list, false);
        ActivityController<CenterVideoPlayActivity> missing = Screens.next(from, CenterVideoPlayActivity.class);
        // The player finishes by itself once the server reports the video missing.
        until(() -> missing.get().isFinishing());

        // the lesson's cover plays its intro as a list; "next" past it answers 2004 and leaves the next button shown
        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class,
                new Intent().putExtra("intent_title_flag", 3).putExtra("label_id", -1)).setup().get();
        // The cover is clicked again on every poll, so a click made before the lesson data arrived
        // does not leave the wait stuck.
        until(() -> {
            lesson.findViewById(R.id.ri_cover).performClick();
            return shadowOf(lesson).peekNextStartedActivity() != null;
        });
        ActivityController<CenterVideoPlayActivity> intro = Screens.next(lesson, CenterVideoPlayActivity.class);
        PlayerView view = intro.get().findViewById(R.id.player_view);
        until(() -> playing() != null);
        // The intro played is the video from lesson 3's info.
        assertEquals(HomeApi.getLessonInfo(3).blockingFirst().getData().getInfo().getVideo(), playing());
        // Past the only video, next shows a toast but neither closes the player nor hides the
        // button.
        tap(view, R.id.ctrl_next);
        until(() -> "已经是最后一个视频了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(intro.get().isFinishing());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ctrl_next).getVisibility());
    }
}
