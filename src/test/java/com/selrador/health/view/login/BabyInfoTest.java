/*
 * Drives the post-login baby setup screens under Robolectric against the stub server and reads the
 * stored result back through UserApi. Each test logs in a fresh number, opens
 * BabyInfoStatusActivity, follows every screen the app starts with openNext, and taps confirm on
 * an empty step first to check its prompt. After the last step, userInfoFails lets the
 * registration reach the server and then points the app at an address nothing answers, so the
 * user-info fetch that follows fails. The screen is then tapped again to reach home.
 */
package com.selrador.health.view.login;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.UserApi;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.view.home.YxHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.selrador.health.view.login.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Baby-info setup after login: delivered → birth date … name, pregnant → due date; both land on home. */
@RunWith(RobolectricTestRunner.class)
public class BabyInfoTest {

    @Before
    public void setUp() {
        // Clearing preferences with commit removes any token or domain a previous test left
        // behind.
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    /** A date this many days from today, on day 28 at most (the picker's day wheel opens on this month's length). */
    private static LocalDate day(int fromToday) {
        // The day is clamped rather than the date moved to keep year and month; for example the
        // 31st becomes the 28th of the same month.
        LocalDate d = LocalDate.now().plusDays(fromToday);
        return d.withDayOfMonth(Math.min(28, d.getDayOfMonth()));
    }

    /** The tap's registration, sent after delay, reaches the server, which then can't be reached: the user info that follows fails, and says so. */
    private static void userInfoFails(long delay) {
        // The count taken before the tap lets the later wait spot a new toast even if an older one
        // has the same text.
        int toasts = ShadowToast.shownToastCount();
        // Deadline for the polling loop: the posting delay plus 15 s of wall-clock time.
        long end = System.currentTimeMillis() + delay + 15000;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Runs on the main looper while the app's request is in flight elsewhere; a non-zero
            // baby_status means the registration was stored.
            while (UserApi.getUserInfo().blockingFirst().getBaby_status() == 0) {
                assertTrue("the registration never reached the server", System.currentTimeMillis() < end);
            }
            // Only after the registration landed is the domain broken, so the request that fails
            // is the user-info fetch, not the registration.
            SPUtils.getInstance().put("domain", "http://127.0.0.1:9/");
        }, delay);
        // Advances the paused main looper by the delay so the posted check actually runs.
        idleFor(delay);
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        // Calls the same set-up as setUp so the repeated taps go through TestSupport.server()
        // again rather than the dead address.
        TestSupport.server();
    }

    @Test
    public void deliveredAsksBirthWeeksSexWeightHeightNameAndSendsThemAll() throws Exception {
        TestSupport.login("13700000801");
        BabyInfoStatusActivity status = Robolectric.buildActivity(BabyInfoStatusActivity.class).setup().get();
        assertEquals("宝宝已出生", text(status, R.id.btn_pregnant));
        click(status, R.id.btn_pregnant);
        BabyInfoBirthActivity birth = openNext(status, BabyInfoBirthActivity.class);
        click(birth, R.id.btn_birth_confirm);
        assertEquals("请选择宝宝出生日期", lastToast());
        LocalDate born = day(-40);
        click(birth, R.id.tv_birth_date);
        pick(born.getYear(), born.getMonthValue(), born.getDayOfMonth());
        click(birth, R.id.btn_birth_confirm);
        assertEquals("请选择宝宝周数", lastToast());
        click(birth, R.id.tv_weeks);
        // The weeks dialog has two wheels; wheel value 3 shows as 38 weeks and 2 as days, as the
        // next assertion checks.
        pick(3, 2);
        assertEquals("38 周+2天", text(birth, R.id.tv_weeks));
        click(birth, R.id.btn_birth_confirm);
        // Each step waits 600 ms on the looper before the next screen is expected.
        idleFor(600);

        BabyInfoGenderActivity gender = openNext(birth, BabyInfoGenderActivity.class);
        click(gender, R.id.btn_female);
        idleFor(600);
        BabyInfoWeightActivity weight = openNext(gender, BabyInfoWeightActivity.class);
        type(weight, R.id.et_weight, "3.2");
        click(weight, R.id.btn_weight_confirm);
        idleFor(600);
        BabyInfoHeightActivity height = openNext(weight, BabyInfoHeightActivity.class);
        type(height, R.id.et_height, "50");
        click(height, R.id.btn_height_confirm);
        idleFor(600);
        BabyInfoNameActivity name = openNext(height, BabyInfoNameActivity.class);
        type(name, R.id.et_name, "小米");
        click(name, R.id.btn_name_next);
        userInfoFails(600);
        // tapped again, twice within the 600 ms: one registration, home opens once
        click(name, R.id.btn_name_next);
        click(name, R.id.btn_name_next);
        idleFor(600);
        assertTrue(started(name, YxHomeActivity.class).getBooleanExtra("show_mail", false));
        // Real time must pass as well as looper time before a duplicate start could appear, hence
        // the sleep followed by running due tasks.
        Thread.sleep(1000);
        idleFor(0);
        assertNull(shadowOf(name).peekNextStartedActivity());

        UserBean user = UserApi.getUserInfo().blockingFirst();
        UserBean.Baby baby = user.getBaby();
        // A delivered baby is stored with baby_status 2; the female choice is stored as sex 2 in
        // the line below.
        assertEquals(2, user.getBaby_status().intValue());
        assertEquals(born + " 38 2 2 3.2 50 小米", baby.getBorn_date() + " " + baby.getWeek() + " " + baby.getDay() + " "
                + baby.getSex() + " " + baby.getWeight() + " " + baby.getHeight() + " " + baby.getName());
    }

    @Test
    public void pregnantAsksTheDueDateAndRegistersIt() throws Exception {
        TestSupport.login("13700000802");
        BabyInfoStatusActivity status = Robolectric.buildActivity(BabyInfoStatusActivity.class).setup().get();
        assertEquals("我正在怀孕", text(status, R.id.btn_delivery));
        click(status, R.id.btn_delivery);
        BabyInfoPregnancyActivity pregnancy = openNext(status, BabyInfoPregnancyActivity.class);
        click(pregnancy, R.id.btn_pregnancy_next);
        assertEquals("请选择您的预产期", lastToast());
        LocalDate due = day(100);
        click(pregnancy, R.id.tv_date);
        pick(due.getYear(), due.getMonthValue(), due.getDayOfMonth());
        click(pregnancy, R.id.btn_pregnancy_next);
        // The first valid tap only shows the picked date in tv_answer; the next tap sends it.
        assertEquals(due.toString(), text(pregnancy, R.id.tv_answer));
        click(pregnancy, R.id.btn_pregnancy_next);
        userInfoFails(0);
        click(pregnancy, R.id.btn_pregnancy_next);
        started(pregnancy, YxHomeActivity.class);

        UserBean user = UserApi.getUserInfo().blockingFirst();
        // A pregnancy is stored with baby_status 1 and the picked date as due_date in ISO form.
        assertEquals(1, user.getBaby_status().intValue());
        assertEquals(due.toString(), user.getBaby().getDue_date());
    }
}
