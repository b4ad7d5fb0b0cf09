/*
 * Opens a reaction album through the expert tab and checks the detail screen: its phases, its
 * clips, its related albums, the like, favourite and share buttons that act on the clip currently
 * shown, and the membership gate. open() walks the tab to a category and album, builds
 * ReactionDetailActivity from the intent the home screen started, and waits for the first clip.
 * The helpers read state back from outside the screen: the drawable a button was created from, the
 * URL last queued on the shared PlayerManager, and a clip's like flag as the server stores it.
 */
package com.selrador.health.view.expert;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.AccountApi;
import com.selrador.health.api.ReactionApi;
import com.selrador.health.api.UserApi;
import com.selrador.health.player.PlayerManager;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.event.PaySuccessEvent;
import com.selrador.health.view.expert.reaction.video_play.ReactionDetailActivity;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.lesson.Ui;
import com.selrador.health.view.security.JoinSecurityActivity;
import com.selrador.stubserver.HealthServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.selrador.health.view.lesson.Ui.awaitTexts;
import static com.selrador.health.view.lesson.Ui.next;
import static com.selrador.health.view.lesson.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7 job 3: a reaction album opened from the expert tab; the VIP gate on its clips. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ReactionDetailTest {
    /**
     * Kept so the gate test can register exchange codes on the same server the screens talk to.
     */
    private HealthServer server;

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        server = TestSupport.server();
        // PlayerManager is a singleton that outlives each activity; without the release, playing()
        // could report a URL queued by an earlier test.
        PlayerManager.getInstance().release(); // the previous player screen was closed
    }

    private ReactionDetailActivity open(String phone, String category, String album) throws Exception {
        YxHomeActivity home = Ui.home(phone);
        View tab = ExpertTabTest.expertTab(home);
        awaitTexts(tab, category);
        tap(tab, category);
        awaitTexts(Ui.page(tab, R.id.reaction_viewPager), album);
        tap(Ui.page(tab, R.id.reaction_viewPager), album);
        // next() gives only the intent that was started, so the activity is built from it and
        // taken through setup to a resumed state.
        ReactionDetailActivity detail = Robolectric.buildActivity(ReactionDetailActivity.class,
                next(home, ReactionDetailActivity.class)).setup().get();
        awaitTexts(detail.findViewById(R.id.rv_list), album + " 片段1");
        return detail;
    }

    private static int image(ReactionDetailActivity detail, int id) {
        // The shadow records the resource id the drawable was inflated from, which lets the tests
        // compare it with R.drawable constants.
        return shadowOf(((ImageView) detail.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** What the player was handed to play (the url, or "" for nothing). */
    private static String playing() {
        SimpleExoPlayer player = PlayerManager.getInstance().getPlayer();
        // The most recently queued item is the last one; a missing player or an empty queue both
        // read as "".
        return player == null || player.getMediaItemCount() == 0 ? ""
                : player.getMediaItemAt(player.getMediaItemCount() - 1).playbackProperties.uri.toString();
    }

    private static int liked(int album, int phase, int clip) {
        // Asks the stub server for the phase's clips and reads is_good of the clip at that index,
        // 1 for liked and 0 for not; for example liked(1, 11, 0) reads the first clip of phase 11
        // in album 1.
        return ReactionApi.getPhaseVideos(album, phase).blockingFirst().getData().get(clip).getIs_good();
    }

    @Test
    public void albumShowsPhasesClipsRelatedAndActsOnTheClipShown() throws Exception {
        ReactionDetailActivity detail = open("13730000721", "全部案例", "三个月宝宝的第一次翻身");
        View root = detail.getWindow().getDecorView();
        awaitTexts(root, "第1期", "第2期", "三个月宝宝的第一次翻身 片段2", "第一次吃辅食的表情", "城市：上海", "专家带你看夜醒", "城市：广州");
        assertEquals("三个月宝宝的第一次翻身 片段1", Ui.text(detail, R.id.title));
        assertEquals("三个月宝宝的第一次翻身", Ui.text(detail, R.id.subtitle));
        assertEquals(View.GONE, detail.findViewById(R.id.vip).getVisibility());
        // This album has no gate, so the vip overlay is gone and the first clip is already queued.
        assertTrue(playing().endsWith("media/clip.mp4"));

        // like and unlike: each clip keeps its own
        detail.findViewById(R.id.goodButton).performClick();
        // The like request completes asynchronously, so the icon is awaited before the server's
        // flag is checked.
        Ui.await(() -> image(detail, R.id.goodButton) == R.drawable.ic_btn_like_focus);
        assertEquals(1, liked(1, 11, 0));
        tap(detail.findViewById(R.id.rv_list), "三个月宝宝的第一次翻身 片段2");
        // Switching to clip 2 shows that clip's own unliked state; switching back restores the
        // focused icon of clip 1.
        assertEquals(R.drawable.ic_btn_like, image(detail, R.id.goodButton));
        assertEquals(0, liked(1, 11, 1));
        tap(detail.findViewById(R.id.rv_list), "三个月宝宝的第一次翻身 片段1");
        assertEquals(R.drawable.ic_btn_like_focus, image(detail, R.id.goodButton));
        detail.findViewById(R.id.goodButton).performClick();
        Ui.await(() -> image(detail, R.id.goodButton) == R.drawable.ic_btn_like);
        assertEquals(0, liked(1, 11, 0));

        // favourite: the clip shown lands in my reaction favourites
        detail.findViewById(R.id.collectButton).performClick();
        Ui.await(() -> image(detail, R.id.collectButton) == R.drawable.iv_btn_collect_focus);
        // With these same arguments the first favourite is clip 501, the clip shown; after the
        // second tap the list is empty again.
        assertEquals(501, AccountApi.getMyCollect(1, "3").blockingFirst().getData().getData().get(0).getId());
        detail.findViewById(R.id.collectButton).performClick();
        Ui.await(() -> image(detail, R.id.collectButton) == R.drawable.iv_btn_collect);
        assertTrue(AccountApi.getMyCollect(1, "3").blockingFirst().getData().getData().isEmpty());

        // share opens the share panel with the four platforms
        detail.findViewById(R.id.shareButton).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(share.isShowing());
        // The share panel lists exactly four entries.
        assertEquals(4, share.getListView().getAdapter().getCount());
        share.dismiss();

        // phase 2 lists its clips; a clip plays when tapped
        tap(root, "第2期");
        awaitTexts(detail.findViewById(R.id.rv_list), "三个月宝宝的第一次翻身 片段3", "三个月宝宝的第一次翻身 片段4");
        tap(detail.findViewById(R.id.rv_list), "三个月宝宝的第一次翻身 片段4");
        assertEquals("三个月宝宝的第一次翻身 片段4", Ui.text(detail, R.id.title));

        // a related album takes over the screen
        tap(detail.findViewById(R.id.city_list), "第一次吃辅食的表情");
        Ui.await(() -> "第一次吃辅食的表情 片段1".equals(Ui.text(detail, R.id.title)));
        assertEquals("第一次吃辅食的表情", Ui.text(detail, R.id.subtitle));
        awaitTexts(detail.findViewById(R.id.rv_list), "第一次吃辅食的表情 片段2");
        // like and favourite taps while the next album's clips load do nothing
        ((RecyclerView) detail.findViewById(R.id.city_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        detail.findViewById(R.id.goodButton).performClick();
        detail.findViewById(R.id.collectButton).performClick();
        Ui.await(() -> "专家带你看夜醒 片段1".equals(Ui.text(detail, R.id.title)));
    }

    @Test
    public void vipClipsAreGatedUntilAValidMembershipIsPaid() throws Exception {
        // The expert album is the gated one: the overlay shows and nothing is queued.
        ReactionDetailActivity detail = open("13730000722", "按专家", "专家带你看夜醒");
        View vip = detail.findViewById(R.id.vip);
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals("", playing());
        vip.performClick();
        // The gate opens JoinSecurityActivity with security type "3".
        assertEquals("3", next(detail, JoinSecurityActivity.class).getStringExtra("security_type"));

        // an expired membership (vip_type 1, vip_is_late 1) still sees the gate
        server.addExchangeCode("T7LATE0722", 1, -1);
        AccountApi.exchangeCode("T7LATE0722").blockingFirst();
        UserBean user = UserApi.getUserInfo().blockingFirst();
        assertEquals(1, (int) user.getVip_is_late());
        // The pay event makes the screen check again; with an expired membership the overlay stays
        // and the player still has nothing.
        EventBus.getDefault().post(new PaySuccessEvent(true));
        Ui.settle();
        assertEquals(View.VISIBLE, vip.getVisibility());
        assertEquals("", playing());

        // paid: the screen refreshes and the clip plays
        server.addExchangeCode("T7YEAR0722", 1, 30);
        AccountApi.exchangeCode("T7YEAR0722").blockingFirst();
        UserApi.getUserInfo().blockingFirst();
        EventBus.getDefault().post(new PaySuccessEvent(true));
        // After a valid code and a fresh user fetch, the same event lifts the gate; the refresh is
        // asynchronous, so the URL is awaited before the overlay is checked.
        Ui.await(() -> playing().endsWith("media/clip.mp4"));
        assertEquals(View.GONE, vip.getVisibility());
    }
}
