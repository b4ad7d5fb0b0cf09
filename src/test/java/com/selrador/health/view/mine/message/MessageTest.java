/*
 * Follows the message flow for a user with a registered baby. The first message group must show
 * the system notice, its latest text and an unread badge, and tapping it opens the message list.
 * Each row's tap is checked against the activity it starts: the lesson screen with title flag 1,
 * then the baby info screen. After an exchange code is redeemed, a message opens the web screen
 * with a page that the server serves.
 */
package com.selrador.health.view.mine.message;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.AccountApi;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.lesson.LessonActivity;
import com.selrador.health.view.mine.baby_info.ModifyBabyInfoActivity;
import com.selrador.health.view.mine.webview.WebPageActivity;
import com.selrador.health.view.profile.ProfileTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: message groups open the list; each message type opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    @Test
    public void groupOpensTheListAndEachTypeOpensItsScreen() throws Exception {
        // a new user gets "fill in the baby" (type 2); registering the baby adds "start the lessons" (type 7)
        ProfileTabs.userWithBaby("13750000071");
        YxHomeActivity home = ProfileTabs.home();
        Navigator.openMessage(home); // no entry in the app opens it (see report)
        MessageActivity groups = TestSupport.next(home, MessageActivity.class);
        View group = ProfileTabs.row(groups.findViewById(R.id.recyclerView), 0);
        // The group row shows the group name together with the newest message text, so both are
        // checked in one string.
        String shown = ProfileTabs.shown(group);
        assertTrue(shown, shown.contains("系统通知") && shown.contains("开始学习发育课程"));
        assertEquals(View.VISIBLE, group.findViewById(R.id.unreadNumber).getVisibility());
        group.performClick();

        MessageListActivity list = TestSupport.next(groups, MessageListActivity.class);
        RecyclerView messages = list.findViewById(R.id.messageList);
        // The list is expected newest first. The lesson message added when the baby was registered
        // is row 0, and the baby info prompt is row 1.
        assertTrue(ProfileTabs.shown(ProfileTabs.row(messages, 1)).contains("填写宝宝信息"));
        ProfileTabs.row(messages, 0).performClick();
        Intent lesson = shadowOf(list).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), lesson.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the assertion instead of passing by
        // accident.
        assertEquals(1, lesson.getIntExtra("intent_title_flag", 0));
        ProfileTabs.row(messages, 1).performClick();
        assertEquals(ModifyBabyInfoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // a type-1 message ("兑换成功") opens its page in the web screen, and the server serves that page
        TestSupport.server().addExchangeCode("T9MSG0071", 1, 30);
        // Redeeming through AccountApi adds the type-1 message. The group is tapped again and a
        // new list opened, so the new message sits at row 0.
        AccountApi.exchangeCode("T9MSG0071").blockingFirst();
        group.performClick();
        MessageListActivity again = TestSupport.next(groups, MessageListActivity.class);
        ProfileTabs.row(again.findViewById(R.id.messageList), 0).performClick();
        Intent web = shadowOf(again).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        // The web_url extra is fetched from the server and decoded as UTF-8. This shows the page
        // exists and holds the success text.
        try (InputStream page = new URL(web.getStringExtra("web_url")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("兑换成功"));
        }
    }
}
