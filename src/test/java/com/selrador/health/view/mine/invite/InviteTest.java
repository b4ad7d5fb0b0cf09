/*
 * Checks the invite screen against the server. Four friends are added as invitees, and the list
 * and count must show them. The reward button must stay disabled below five, and the share button
 * must open a four-item panel. After a fifth invite the screen is opened again and the reward is
 * claimed. The user must then hold vip_type 1 ending 30 days from today.
 */
package com.selrador.health.view.mine.invite;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.UserApi;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.profile.ProfileTabs;
import com.selrador.stubserver.HealthServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the invite screen lists invitees, pays the reward at five, offers the share panel. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * Kept from setUp so the test can register invitees for the inviter on the same server.
     */
    private HealthServer server;

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        server = TestSupport.server();
    }

    /**
     * Opens the screen from the profile tab's invite entry. Row 0 of inviteList is requested
     * before returning, so callers read the count only once the list holds a row.
     */
    private static InviteActivity openInvite(YxHomeActivity home) {
        ProfileTabs.tab(home).findViewById(R.id.tv_invite_friend).performClick();
        InviteActivity invite = TestSupport.next(home, InviteActivity.class);
        ProfileTabs.row(invite.findViewById(R.id.inviteList), 0);
        return invite;
    }

    @Test
    public void inviteesAreListedTheRewardIsPaidAtFiveAndTheSharePanelOpens() throws Exception {
        String inviter = "13750000061";
        TestSupport.login(inviter);
        // i runs from 2 to 5, which builds four invitee phones ending in 62 to 65. The count then
        // reads 4 and the reward stays locked.
        for (int i = 2; i <= 5; i++) {
            server.addInvite(inviter, "1375000006" + i); // friends who registered through the share link
        }
        YxHomeActivity home = ProfileTabs.home();
        InviteActivity invite = openInvite(home);
        assertTrue(ProfileTabs.shown(invite.findViewById(R.id.inviteList)).contains("用户0065"));
        assertEquals("我的邀请(已邀请4位)", ((TextView) invite.findViewById(R.id.inviteCountText)).getText().toString());
        View reward = invite.findViewById(R.id.inviteButton);
        assertFalse(reward.isEnabled());

        // The click is repeated inside the wait because a click made before the share info has
        // arrived opens nothing.
        TestSupport.waitUntil(() -> {
            invite.findViewById(R.id.shareButton).performClick(); // opens once the share info has arrived
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[微信, 微信朋友圈, QQ, QQ空间]", Arrays.toString(shadowOf(panel).getItems()));
        panel.dismiss();

        // The fifth invitee reaches the threshold. A new screen is opened because the first one
        // has already loaded the old count.
        server.addInvite(inviter, "13750000066");
        InviteActivity again = openInvite(home);
        assertEquals("我的邀请(已邀请5位)", ((TextView) again.findViewById(R.id.inviteCountText)).getText().toString());
        assertTrue(again.findViewById(R.id.inviteButton).isEnabled());
        again.findViewById(R.id.inviteButton).performClick();
        TestSupport.waitUntil(again::isFinishing);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        UserBean user = UserApi.getUserInfo().blockingFirst();
        assertEquals(1, (int) user.getVip_type());
        // The reward is expected to start today and last 30 days, so vip_end must equal today plus
        // 30 in ISO form.
        assertEquals(LocalDate.now().plusDays(30).toString(), user.getVip_end());
    }
}
