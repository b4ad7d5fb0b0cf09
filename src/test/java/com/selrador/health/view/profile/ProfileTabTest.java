/*
 * Checks the profile tab of the home screen: what it shows for a user with a baby, which screen
 * each entry starts, logout from the tab, and the baby avatar upload. userWithBaby logs in and
 * saves a baby born four months ago. home() opens the tab and drops the intents started while it
 * was built. shown() gathers the visible texts. Robolectric only records started intents, so each
 * tap is judged by the next recorded intent.
 */
package com.selrador.health.view.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.UserApi;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.lesson.LessonActivity;
import com.selrador.health.view.login.OneKeyLoginActivity;
import com.selrador.health.view.mine.baby_info.ModifyBabyInfoActivity;
import com.selrador.health.view.mine.invite.InviteActivity;
import com.selrador.health.view.mine.setting.SettingActivity;
import com.selrador.health.view.mine.setting.notification.NotificationStateActivity;
import com.selrador.health.view.mine.user_center.UserCenterActivity;
import com.selrador.health.view.security.JoinSecurityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the profile tab shows user and baby, its entries open their screens, the baby avatar is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    @Test
    public void tabShowsUserAndBabyAndEachEntryOpensItsScreen() throws Exception {
        ProfileTabs.userWithBaby("13750000001");
        YxHomeActivity home = ProfileTabs.home();
        View tab = ProfileTabs.tab(home);
        // shown lists the visible texts one per line; passing it as the assertion message prints
        // the whole tab on failure.
        String shown = ProfileTabs.shown(tab);
        // The expected values follow from userWithBaby: default nickname, four months of age,
        // weight 6.5.
        assertTrue(shown, shown.contains("用户0001") && shown.contains("小米") && shown.contains("4个月")
                && shown.contains("体重:6.5kg") && shown.contains("成为会员"));

        // Each pair is a view id and the screen its tap must start; null means the tap must start
        // nothing.
        Object[][] entries = {
                {R.id.iv_user_avatar, UserCenterActivity.class}, {R.id.iv_user_set, SettingActivity.class},
                {R.id.atv_user_being_svip, JoinSecurityActivity.class}, {R.id.iv_user_remind_setting, NotificationStateActivity.class},
                {R.id.tv_user_weight_set, ModifyBabyInfoActivity.class}, {R.id.tv_user_height_set, ModifyBabyInfoActivity.class},
                {R.id.cl_baby_info, ModifyBabyInfoActivity.class}, {R.id.tv_invite_friend, InviteActivity.class},
                {R.id.iv_user_medical_record, null}, {R.id.tv_user_blood_pressure_set, null}}; // no screen exists for these two
        ShadowActivity shadow = shadowOf(home);
        for (Object[] entry : entries) {
            tab.findViewById((Integer) entry[0]).performClick();
            // peek comes first, so an entry that starts nothing compares as null and does not
            // consume a later entry's intent.
            assertEquals(entry[1] == null ? null : ((Class<?>) entry[1]).getName(),
                    shadow.peekNextStartedActivity() == null ? null : shadow.getNextStartedActivity().getComponent().getClassName());
        }
        ((RecyclerView) tab.findViewById(R.id.rv_user_five_system)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first row of the system list opens the lesson screen.
        assertEquals(LessonActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        tab.findViewById(R.id.tv_logout).performClick();
        assertEquals("", SPUtils.getInstance().getString("wing-token"));
        // started drains every recorded intent, so this passes even if other screens were started
        // as well.
        assertTrue(ProfileTabs.started(home).contains(OneKeyLoginActivity.class.getName()));
        assertTrue(home.isFinishing());
    }

    @Test
    public void babyAvatarFromTheGalleryIsCroppedUploadedAndSetOnTheServer() throws Exception {
        ProfileTabs.userWithBaby("13750000002");
        ProfileTabs.grantPhotoPermissions();
        YxHomeActivity home = ProfileTabs.home();
        // The baby avatar opens the photo sheet whose take_album button pickPhoto then taps.
        ProfileTabs.tab(home).findViewById(R.id.iv_baby_avatar).performClick();
        byte[] photo = "baby photo".getBytes();
        File picked = ProfileTabs.pickPhoto(home, R.id.take_album, photo, true);

        TestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("修改头像"));
        // "baby photo" is 10 bytes, so the server must return its first 5, the crop.
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        try (InputStream in = new URL(UserApi.getUserInfo().blockingFirst().getBaby().getPic()).openStream()) {
            assertArrayEquals(Arrays.copyOf(photo, photo.length / 2), in.readAllBytes()); // the crop
        }
        // The picked gallery file itself stays unchanged.
        assertArrayEquals(photo, Files.readAllBytes(picked.toPath())); // the picked picture is kept

        // a cloud gallery's picture has no file path; it is cropped and uploaded all the same
        ShadowToast.reset();
        // Second round with a content URI whose provider has no _data column; the crop written is
        // the whole photo.
        ProfileTabs.tab(home).findViewById(R.id.iv_baby_avatar).performClick();
        ProfileTabs.pickAndCrop(home, R.id.take_album, ProfileTabs.cloudPhoto(), photo);
        TestSupport.waitUntil(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // So the stored baby picture must equal all 10 bytes.
        try (InputStream in = new URL(UserApi.getUserInfo().blockingFirst().getBaby().getPic()).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }
}
