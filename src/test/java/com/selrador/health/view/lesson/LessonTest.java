/*
 * Tests the lesson screen reached by tapping a cell in home's five-system grid. It checks the
 * header texts, the tabs, the expandable chapter groups and the watch-progress labels. It also
 * checks the player and doctor screens the lesson opens, and how the membership icon and banner
 * change with the account. Each test starts from cleared preferences and the shared stub server,
 * which is kept in a field so a test can add exchange codes to it. Screens are opened through
 * openFromHome, and texts are found, awaited and tapped through the Ui helpers, which only see
 * shown views; the tall screen qualifier lets more rows be laid out at once.
 */
package com.selrador.health.view.lesson;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.AccountApi;
import com.selrador.health.api.UserApi;
import com.selrador.health.api.VideoApi;
import com.selrador.health.model.bean.Doctor;
import com.selrador.health.model.bean.LessonVideo;
import com.selrador.health.model.bean.Video;
import com.selrador.health.model.bean.event.RefreshLessonEvent;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.home.doctor.DoctorDetailActivity;
import com.selrador.health.view.lesson.adapter.LessonVideoAdapter;
import com.selrador.health.view.security.JoinSecurityActivity;
import com.selrador.health.view.video.CenterVideoPlayActivity;
import com.selrador.stubserver.HealthServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import static com.selrador.health.view.lesson.Ui.awaitTexts;
import static com.selrador.health.view.lesson.Ui.find;
import static com.selrador.health.view.lesson.Ui.next;
import static com.selrador.health.view.lesson.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7 job 1: the five-system lesson screen as home opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LessonTest {
    private HealthServer server;

    @Before
    public void setUp() {
        // Clearing preferences drops any login or membership state left by an earlier test before
        // the server is fetched.
        SPUtils.getInstance().clear(true);
        server = TestSupport.server();
    }

    /** Taps the five-system cell on home and opens the lesson screen it starts. */
    private ActivityController<LessonActivity> openFromHome(YxHomeActivity home, String system) {
        tap(home.findViewById(R.id.fiveSystemRecycler), system);
        ActivityController<LessonActivity> lesson = Robolectric.buildActivity(LessonActivity.class,
                next(home, LessonActivity.class)).setup();
        // Waiting for the first chapter title confirms the lesson data arrived; every lesson
        // opened here is expected to start with that chapter.
        awaitTexts(lesson.get().findViewById(R.id.view_pager_lesson), "第1章 0-6月龄");
        return lesson;
    }

    private static View currentTab(LessonActivity lesson) {
        // Only the page the pager currently shows is read, because the neighbouring pages are laid
        // out too and would add their texts.
        return Ui.page(lesson.getWindow().getDecorView(), R.id.view_pager_lesson);
    }

    @Test
    public void lessonShowsTabsGroupsProgressAndOpensVideosAndDoctors() throws Exception {
        YxHomeActivity home = Ui.home("13730000701");
        // 48 of 120 s is 0.4, which is why the row shows the watched-to-40% label before any
        // refresh.
        VideoApi.syncVideoInfo("105", 48).blockingFirst(); // 48 s of 120 s watched
        LessonActivity lesson = openFromHome(home, "喂养").get();
        View pages = currentTab(lesson);

        assertEquals("喂养", Ui.text(lesson, R.id.f_lesson_title));
        assertEquals("母乳、配方奶与辅食添加的科学喂养方法", Ui.text(lesson, R.id.f_content));
        TabLayout tabs = lesson.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("母乳喂养", tabs.getTabAt(0).getText().toString());
        assertEquals("辅食添加", tabs.getTabAt(1).getText().toString());
        awaitTexts(pages, "第2章 6-12月龄", "正确的哺乳姿势", "观看至40%", "背奶与储存母乳", "加入保障计划免费看 >", "全部收起");

        // expand / collapse all, by the text and by the arrow
        find(pages, "全部收起").performClick();
        Ui.settle();
        // After collapsing, the video title is no longer shown, so find, which skips hidden views,
        // returns null, and the toggle text switches.
        assertNull(find(pages, "正确的哺乳姿势"));
        assertTrue(find(pages, "全部展开") != null);
        // The arrow expands the groups again, so the toggle works from both the text and the
        // arrow.
        pages.findViewById(R.id.iv_expandable).performClick();
        Ui.settle();
        awaitTexts(pages, "正确的哺乳姿势", "全部收起");

        // a video opens the lesson player with its lesson ids
        tap(pages, "正确的哺乳姿势");
        Intent play = next(lesson, CenterVideoPlayActivity.class);
        ArrayList<Video> videos = play.getParcelableArrayListExtra("center_video_play_videos");
        assertEquals(105, videos.get(0).getId());
        // Besides the video id, the lesson's five_id and five_type travel with the video, and the
        // intro flag is false for a lesson video.
        assertEquals(2, videos.get(0).getFive_id());
        assertEquals("21", videos.get(0).getFive_type());
        assertFalse(play.getBooleanExtra("is_analyse_video", true));

        // the header cover plays the intro
        lesson.findViewById(R.id.ri_cover).performClick();
        play = next(lesson, CenterVideoPlayActivity.class);
        // The cover starts the player with the intro flag set and a video whose url ends in the
        // clip's path.
        assertTrue(play.getBooleanExtra("is_analyse_video", false));
        assertTrue(((Video) play.getParcelableArrayListExtra("center_video_play_videos").get(0)).getUrl().endsWith("media/clip.mp4"));

        // RefreshLessonEvent (posted by the player) reloads the progress
        VideoApi.syncVideoInfo("105", 120).blockingFirst();
        EventBus.getDefault().post(new RefreshLessonEvent());
        awaitTexts(pages, "已完成");

        // a row that showed a doctor, bound again to a video without one, shows no doctor
        RecyclerView rows = (RecyclerView) find(pages, "正确的哺乳姿势").getParent().getParent().getParent();
        assertTrue(Ui.texts(rows).contains("李医生"));
        ((LessonVideoAdapter) rows.getAdapter()).setList(Collections.singletonList(new LessonVideo()));
        Ui.settle();
        assertFalse(Ui.texts(rows).contains("李医生"));

        // expert details: the label's doctors, a tap opens the doctor
        tap(pages, "专家详情");
        // The expert details page has its own nested pager, so only its current page is read.
        View doctors = Ui.page(pages, R.id.view_pager);
        awaitTexts(doctors, "李医生", "市儿童医院");
        tap(doctors, "李医生");
        Doctor doctor = next(lesson, DoctorDetailActivity.class).getParcelableExtra("intent_doctor");
        assertEquals(2, doctor.getDoctor_id());
    }

    @Test
    public void vipBannerAndIconFollowTheMembership() throws Exception {
        // A new account without membership: the icon is hidden, and the banner is shown and opens
        // the join screen with security_type 1.
        ActivityController<LessonActivity> controller = openFromHome(Ui.home("13730000702"), "发育");
        LessonActivity lesson = controller.get();
        View icon = lesson.findViewById(R.id.iv_vip_icon);
        View banner = lesson.findViewById(R.id.ri_banner);
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals("1", next(lesson, JoinSecurityActivity.class).getStringExtra("security_type"));
        // a paid lesson video comes without its url to a non-member and opens nothing
        tap(currentTab(lesson), "学习翻身与独坐");
        // The tap itself succeeds because the row handles the click, but no activity is started.
        assertNull(shadowOf(lesson).getNextStartedActivity());

        // a year member: icon shown and opens "6", banner stays
        server.addExchangeCode("T7YEAR0702", 1, 365);
        // The code is redeemed and the user info fetched again, so the app's stored account shows
        // the new membership before the screen resumes.
        AccountApi.exchangeCode("T7YEAR0702").blockingFirst();
        UserApi.getUserInfo().blockingFirst();
        // Pause then resume lets the screen re-read membership on resume without being recreated,
        // so the same icon and banner views are checked.
        controller.pause().resume();
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        icon.performClick();
        assertEquals("6", next(lesson, JoinSecurityActivity.class).getStringExtra("security_type"));
        // The paid video's url is only delivered once the user is a member, so a new lesson screen
        // is built from the same intent to load the lesson again.
        LessonActivity again = Robolectric.buildActivity(LessonActivity.class, lesson.getIntent()).setup().get();
        awaitTexts(again.findViewById(R.id.view_pager_lesson), "学习翻身与独坐");
        tap(currentTab(again), "学习翻身与独坐");
        Video paid = next(again, CenterVideoPlayActivity.class).<Video>getParcelableArrayListExtra("center_video_play_videos").get(0);
        assertEquals(102, paid.getId());

        // a long-term member: no banner
        server.addExchangeCode("T7LONG0702", 2, 0);
        AccountApi.exchangeCode("T7LONG0702").blockingFirst();
        UserApi.getUserInfo().blockingFirst();
        controller.pause().resume();
        assertEquals(View.VISIBLE, icon.getVisibility());
        // With the long-term code the icon stays visible and the banner disappears.
        assertEquals(View.GONE, banner.getVisibility());
    }
}
