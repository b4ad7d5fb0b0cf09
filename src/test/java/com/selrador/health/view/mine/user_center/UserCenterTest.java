/*
 * Tests the user center opened from the profile tab's avatar and the password screen reached
 * through settings and account safety, each with its own logged-in phone. The avatar test picks a
 * gallery picture with ProfileTabs.pickPhoto, which answers the crop with the picture's first
 * half. It then downloads the avatar URL the server reports and compares the bytes. It repeats
 * this with a cloud-gallery URI that has no file path. Nickname and password results are checked
 * both on screen and through UserApi.
 */
package com.selrador.health.view.mine.user_center;

import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.UserApi;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.mine.setting.SettingActivity;
import com.selrador.health.view.mine.setting.account_safe.AccountSafeActivity;
import com.selrador.health.view.profile.ProfileTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the user center changes avatar and nickname on the server; the password rule and change. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    @Test
    public void avatarFromTheGalleryAndNewNicknameAreSavedOnTheServer() throws Exception {
        TestSupport.login("13750000021");
        // Camera and storage are granted first, so the avatar tap can go straight to the photo
        // sheet.
        ProfileTabs.grantPhotoPermissions();
        YxHomeActivity home = ProfileTabs.home();
        ProfileTabs.tab(home).findViewById(R.id.iv_user_avatar).performClick();
        UserCenterActivity center = TestSupport.next(home, UserCenterActivity.class);
        center.findViewById(R.id.avatar_layout).performClick();
        byte[] photo = "avatar photo".getBytes();
        // true makes pickPhoto answer the crop as well, writing the first half of the bytes as the
        // cropped result.
        File picked = ProfileTabs.pickPhoto(center, R.id.btnPP, photo, true);
        // Waits for any avatar toast, success or failure, so a failed upload shows up in the next
        // assertion instead of as a timeout.
        TestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("修改头像"));
        assertEquals("修改头像成功", ShadowToast.getTextOfLatestToast());
        try (InputStream in = new URL(UserApi.getUserInfo().blockingFirst().getAvatar()).openStream()) {
            // The server must hold the crop, not the picked picture: "avatar photo" is 12 bytes,
            // so the first 6 ("avatar").
            assertArrayEquals(Arrays.copyOf(photo, photo.length / 2), in.readAllBytes()); // the crop
        }
        assertArrayEquals(photo, Files.readAllBytes(picked.toPath())); // the picked picture is kept
        // a cloud gallery's picture has no file path; it is cropped and uploaded all the same
        ShadowToast.reset();
        center.findViewById(R.id.avatar_layout).performClick();
        // Here the crop is the whole photo, so the server must return all 12 bytes.
        ProfileTabs.pickAndCrop(center, R.id.btnPP, ProfileTabs.cloudPhoto(), photo);
        TestSupport.waitUntil(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
        try (InputStream in = new URL(UserApi.getUserInfo().blockingFirst().getAvatar()).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }

        center.findViewById(R.id.nickname_layout).performClick();
        ModifyNicknameActivity nickname = TestSupport.next(center, ModifyNicknameActivity.class);
        EditText input = nickname.findViewById(R.id.nickname_input);
        // The input is prefilled with the current nickname, which for this account ends with the
        // phone's last four digits, 0021.
        assertEquals("用户0021", input.getText().toString());
        input.setText("小米妈妈");
        nickname.findViewById(R.id.save_button).performClick();
        TestSupport.waitUntil(nickname::isFinishing);
        // The nickname screen finishes with result code 10003, the code the user center is then
        // handed back.
        assertEquals(10003, shadowOf(nickname).getResultCode());
        assertEquals("小米妈妈", UserApi.getUserInfo().blockingFirst().getNick_name());
        // Delivers that result to the user center, which must then show the new name, as must the
        // profile tab.
        shadowOf(center).receiveResult(shadowOf(center).getNextStartedActivityForResult().intent, 10003, null);
        assertEquals("小米妈妈", ((TextView) center.findViewById(R.id.nickname_text)).getText().toString());
        assertTrue(ProfileTabs.shown(ProfileTabs.tab(home)).contains("小米妈妈"));
    }

    @Test
    public void passwordRuleThenTheChangeLogsInWithTheNewPassword() throws Exception {
        TestSupport.login("13750000022");
        YxHomeActivity home = ProfileTabs.home();
        ProfileTabs.tab(home).findViewById(R.id.iv_user_set).performClick();
        SettingActivity setting = TestSupport.next(home, SettingActivity.class);
        setting.findViewById(R.id.item_one).performClick();
        AccountSafeActivity safe = TestSupport.next(setting, AccountSafeActivity.class);
        safe.findViewById(R.id.ll_modify_password).performClick();
        ModifyPasswordActivity password = TestSupport.next(safe, ModifyPasswordActivity.class);

        // Each row is new password, confirmation and expected toast: too short, digits only,
        // letters only, mismatch, then a valid pair.
        String[][] cases = {{"12345", "12345", "新密码至少输入6位！"}, {"123456", "123456", "密码为6-18位数字与字母组合！"},
                {"abcdefg", "abcdefg", "密码为6-18位数字与字母组合！"}, {"abc123", "abc124", "两次新密码不一致！"},
                {"abc123", "abc123", "密码修改成功！"}};
        ((EditText) password.findViewById(R.id.old_password_input)).setText("old123");
        for (String[] c : cases) {
            // Reset before each case so the previous case's toast cannot satisfy the wait.
            ShadowToast.reset();
            ((EditText) password.findViewById(R.id.new_password_input)).setText(c[0]);
            ((EditText) password.findViewById(R.id.confirm_password_input)).setText(c[1]);
            password.findViewById(R.id.tv_save).performClick();
            TestSupport.waitUntil(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // Only the final, valid case finishes the screen.
        assertTrue(password.isFinishing());
        // Logging in by password with the new value must return code 1.
        assertEquals(1, UserApi.phoneLogin(1, null, "abc123", "13750000022").blockingFirst().getCode());
    }
}
