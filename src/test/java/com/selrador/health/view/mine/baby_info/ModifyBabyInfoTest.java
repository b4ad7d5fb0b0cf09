/*
 * Tests editing baby info from the profile tab: the edit screen opens prefilled with the stored
 * values, changes are saved after a confirmation dialog, and the tab then refuses a second edit.
 * Each test gives a fresh phone number a baby with ProfileTabs.userWithBaby, opens home and the
 * tab, and taps the baby card to get the ModifyBabyInfoActivity the home screen starts. Results
 * are checked by reading the baby back from the server with UserApi, comparing joined strings so
 * one assertion covers several fields. The last two tests check that a picked gestation day of
 * zero is saved and that pickers left alone keep the stored sex and dates.
 */
package com.selrador.health.view.mine.baby_info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.UserApi;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.login.Screens;
import com.selrador.health.view.profile.ProfileTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the baby card opens the edit screen, prefilled; the save lands on the server, once. */
@RunWith(RobolectricTestRunner.class)
public class ModifyBabyInfoTest {

    @Before
    public void setUp() {
        // Clearing preferences with commit keeps a previous test's token or domain from carrying
        // over.
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    private static String text(ModifyBabyInfoActivity edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    /**
     * Every save needs two taps: submit opens a confirmation dialog and its OK button sends the
     * change.
     */
    private static void confirm(ModifyBabyInfoActivity edit) {
        edit.findViewById(R.id.submit_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
    }

    @Test
    public void editFromTheBabyCardIsSavedKeepingUntouchedPickersAndOnlyOnce() throws Exception {
        ProfileTabs.userWithBaby("13750000011");
        UserBean.Baby before = UserApi.getUserInfo().blockingFirst().getBaby();
        YxHomeActivity home = ProfileTabs.home();
        View tab = ProfileTabs.tab(home);
        tab.findViewById(R.id.cl_baby_info).performClick();
        ModifyBabyInfoActivity edit = TestSupport.next(home, ModifyBabyInfoActivity.class);
        // Name, weight and sex are expected as userWithBaby stored them; the birth date is
        // compared with what the server returned.
        assertEquals("小米|6.5|女|" + before.getBorn_date(), text(edit, R.id.name_edit) + "|" + text(edit, R.id.weight_text)
                + "|" + text(edit, R.id.sex_text) + "|" + text(edit, R.id.birth_date_text));

        EditText name = edit.findViewById(R.id.name_edit);
        name.setText("");
        confirm(edit);
        // An empty name is refused with a prompt, and the screen stays open for the next attempt.
        assertEquals("请输入宝宝名字", ShadowToast.getTextOfLatestToast());

        name.setText("小禾");
        ((EditText) edit.findViewById(R.id.weight_text)).setText("7.2");
        edit.findViewById(R.id.sex_text).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0)).setValue(0); // 男
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog reports its choice through the main looper, so it must run before the label
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("男", text(edit, R.id.sex_text));
        confirm(edit); // birth date and gestation pickers left as they were
        TestSupport.waitUntil(edit::isFinishing);

        UserBean.Baby after = UserApi.getUserInfo().blockingFirst().getBaby();
        // 男 is stored as sex 1; height 62 and the dates come through unchanged because those
        // fields were not touched.
        assertEquals("小禾|1|7.2|62|" + before.getBorn_date() + "|" + before.getWeek(), after.getName() + "|" + after.getSex()
                + "|" + after.getWeight() + "|" + after.getHeight() + "|" + after.getBorn_date() + "|" + after.getWeek());
        // the tab shows the new name and refuses a second edit
        TestSupport.waitUntil(() -> ProfileTabs.shown(tab).contains("小禾"));
        tab.findViewById(R.id.cl_baby_info).performClick();
        assertEquals("信息只能修改一次哦！", ShadowToast.getTextOfLatestToast());
        // The refused tap starts nothing, so no edit screen is waiting.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theGestationDayIsSavedAsPicked() throws Exception {
        ProfileTabs.userWithBaby("13750000013");
        YxHomeActivity home = ProfileTabs.home();
        ProfileTabs.tab(home).findViewById(R.id.cl_baby_info).performClick();
        ModifyBabyInfoActivity edit = TestSupport.next(home, ModifyBabyInfoActivity.class);
        edit.findViewById(R.id.week_text).performClick();
        // The weeks wheel at 3 shows 38 weeks and the day wheel at 0 shows no extra days.
        Screens.pick(3, 0);
        assertEquals("38 周+0天", text(edit, R.id.week_text));
        confirm(edit);
        TestSupport.waitUntil(edit::isFinishing);
        UserBean.Baby after = UserApi.getUserInfo().blockingFirst().getBaby();
        // A zero day is stored as 0, not dropped or replaced by the earlier value.
        assertEquals("38|0", after.getWeek() + "|" + after.getDay());
    }

    @Test
    public void aSaveWithoutThePickersKeepsTheStoredSexAndDates() throws Exception {
        ProfileTabs.userWithBaby("13750000012");
        UserBean.Baby before = UserApi.getUserInfo().blockingFirst().getBaby();
        YxHomeActivity home = ProfileTabs.home();
        ProfileTabs.tab(home).findViewById(R.id.cl_baby_info).performClick();
        ModifyBabyInfoActivity edit = TestSupport.next(home, ModifyBabyInfoActivity.class);
        ((EditText) edit.findViewById(R.id.height_text)).setText("64");
        confirm(edit);
        TestSupport.waitUntil(edit::isFinishing);

        UserBean.Baby after = UserApi.getUserInfo().blockingFirst().getBaby();
        // Only the height changed; sex, birth date, week and day must equal what was stored
        // before.
        assertEquals("64|" + before.getSex() + "|" + before.getBorn_date() + "|" + before.getWeek() + "|" + before.getDay(),
                after.getHeight() + "|" + after.getSex() + "|" + after.getBorn_date() + "|" + after.getWeek() + "|" + after.getDay());
    }
}
