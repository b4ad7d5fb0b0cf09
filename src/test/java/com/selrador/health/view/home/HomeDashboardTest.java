/*
 * Logs a user in through HomeUser, opens YxHomeActivity and compares the home dashboard with the
 * login's UserBean and with HomeApi's home info. The dashboard test covers the baby header, age,
 * nurse pager, five-system list, weekly-hot rows, top doctors, daily share, evaluation card and
 * first-run guide. The evaluation tests follow the evaluate button through the status codes the
 * server answers with, before and after tests are used up or a membership is bought, and then a
 * saved report. The last test taps each shortcut and checks the intent it started. The helpers
 * read adapter data from BaseQuickAdapter-backed lists and cell views from the weekly-hot
 * container.
 */
package com.selrador.health.view.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.AccountApi;
import com.selrador.health.api.EvaluationApi;
import com.selrador.health.api.HomeApi;
import com.selrador.health.api.VideoApi;
import com.selrador.health.model.bean.CreateOrderParams;
import com.selrador.health.model.bean.DailyShare;
import com.selrador.health.model.bean.Doctor;
import com.selrador.health.model.bean.FiveSystem;
import com.selrador.health.model.bean.HomeInfo;
import com.selrador.health.model.bean.UserBean;
import com.selrador.health.model.bean.WeekHot;
import com.selrador.health.view.dialog.ChoiceDialog;
import com.selrador.health.view.dialog.NoticeDialog;
import com.selrador.health.view.dialog.WelcomeMailDialog;
import com.selrador.health.view.evaluation.start_evaluate.StartEvaluationActivity;
import com.selrador.health.view.expert.ExpertTabFragment;
import com.selrador.health.view.home.doctor.DoctorDetailActivity;
import com.selrador.health.view.home.search.SearchActivity;
import com.selrador.health.view.lesson.LessonActivity;
import com.selrador.health.view.lesson.Ui;
import com.selrador.health.view.security.JoinSecurityActivity;
import com.selrador.health.view.security.PayActivity;
import com.selrador.health.view.video.SlickVideoPlayActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home dashboard: what the server holds for the user, the evaluation card and button, the guide, the shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T, R> List<R> shown(View in, int listId, Function<T, R> f) {
        // The adapter's item type is cast to T without a check, so f must fit what that list
        // actually holds.
        return map(((BaseQuickAdapter<T, ?>) ((RecyclerView) in.findViewById(listId)).getAdapter()).getData(), f);
    }

    private static <T, R> List<R> map(List<T> list, Function<T, R> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    /** The texts (or, with id 0, the views) of one weekly-hot row: 0 topics, 1 searches, 2 experts. */
    private static List<Object> hot(YxHomeActivity home, int row, int id) {
        // Each weekly-hot row is a child of hotTopicContainer with its cells inside a rowView;
        // with id 0 the cells themselves are returned, so they can be clicked.
        ViewGroup views = ((ViewGroup) home.findViewById(R.id.hotTopicContainer)).getChildAt(row).findViewById(R.id.rowView);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < views.getChildCount(); i++) {
            out.add(id == 0 ? views.getChildAt(i) : text(views.getChildAt(i), id));
        }
        return out;
    }

    private static <T extends Dialog> T tapEvaluate(YxHomeActivity home, int button, Class<T> expected) {
        HomeUser.settle();
        home.findViewById(button).performClick();
        // The status check is asynchronous, so the wait lasts until the latest dialog is of the
        // expected class and showing; a dialog of another class keeps it waiting.
        TestSupport.waitUntil(() -> expected.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return expected.cast(ShadowDialog.getLatestDialog());
    }

    private static void assertEvaluationStarts(YxHomeActivity home) {
        String goUrl = HomeUser.started(home, StartEvaluationActivity.class).getStringExtra("goUrl");
        // The evaluation screen must receive a URL under the stub server's media path.
        assertTrue(goUrl, goUrl.startsWith(TestSupport.server().getBaseUrl() + "media/"));
    }

    @Test
    public void dashboardShowsWhatTheServerHolds() throws Exception {
        UserBean user = HomeUser.login("13710000101");
        YxHomeActivity home = HomeUser.openHome(true);
        HomeInfo info = HomeApi.getHomeInfo().blockingFirst().getData();
        View screen = home.getWindow().getDecorView();

        Dialog mail = ShadowDialog.getLatestDialog();
        // Only the welcome-mail dialog can be the latest dialog here, and its text names the baby.
        assertTrue(mail instanceof WelcomeMailDialog && mail.isShowing() && text(mail.getWindow().getDecorView(), R.id.id_content).contains("小米"));
        assertEquals("小米", text(screen, R.id.babyNameText));
        Period age = Period.between(HomeUser.BORN, LocalDate.now());
        // Only the months part of the Period is shown, with days added when nonzero; for 3 months
        // 5 days the expected text is "3个月5天", for 3 months 0 days just "3个月".
        assertEquals(age.getMonths() + "个月" + (age.getDays() > 0 ? age.getDays() + "天" : ""), text(screen, R.id.bornInfoText));

        ViewPager2 nurse = home.findViewById(R.id.nurseViewPager);
        // The nurse pager opens at the baby's total age in months, such as 15 for 1 year 3 months;
        // next moves to 16, two previous taps to 14.
        int month = (int) age.toTotalMonths();
        assertEquals(month, nurse.getCurrentItem());
        home.findViewById(R.id.nextButton).performClick();
        assertEquals(month + 1, nurse.getCurrentItem());
        home.findViewById(R.id.previousButton).performClick();
        home.findViewById(R.id.previousButton).performClick();
        assertEquals(month - 1, nurse.getCurrentItem());

        assertEquals(map(user.getFive_system_num(), FiveSystem::getName), shown(screen, R.id.fiveSystemRecycler, FiveSystem::getName));
        assertEquals(map(info.getWeek_hot().getTalk(), WeekHot.Talk::getTitle), hot(home, 0, R.id.titleText));
        assertEquals(map(info.getWeek_hot().getSearch(), WeekHot.Search::getName), hot(home, 1, R.id.tagText));
        // The experts row shows only the first three weekly-hot doctors.
        assertEquals(map(info.getWeek_hot().getDoctor().subList(0, 3), Doctor::getDoctor_name), hot(home, 2, R.id.nameText));
        assertEquals(map(info.getDoctor_top(), Doctor::getId), shown(screen, R.id.doctorRecycler, Doctor::getId));
        // None of the day's three shares has been watched yet.
        assertEquals("0/3个已看", text(screen, R.id.shareCountText));
        assertEquals(map(info.getDay_share().getList(), DailyShare::getId), shown(screen, R.id.shareRecycler, DailyShare::getId));
        // a like from the short-video players counts on the day's share
        DailyShare share = info.getDay_share().getList().get(0);
        VideoApi.likeVideo(share.getId(), 2).blockingFirst();
        // A like sent through VideoApi shows up in the home info as one more on that share's good
        // count.
        assertEquals(share.getGood_num() + 1, HomeApi.getHomeInfo().blockingFirst().getData().getDay_share().getList().get(0).getGood_num());
        assertEquals(View.GONE, home.findViewById(R.id.historyRecycler).getVisibility());
        assertEquals("您有一次免费测评机会", text(screen, R.id.evaluationTitleText));

        // Each guide step must exist before it is tapped; after the third tap that tip is gone.
        for (int tip : new int[]{R.id.guideTipText1, R.id.guideTipText2, R.id.guideTipText3}) {
            HomeUser.settle();
            assertNotNull("guide step", screen.findViewById(tip));
            screen.findViewById(tip).performClick();
        }
        assertNull(screen.findViewById(R.id.guideTipText3));
    }

    @Test
    public void evaluateFollowsTheStatusCheckAndOffersTheCardWhenNoneIsLeft() throws Exception {
        HomeUser.login("13710000102");
        YxHomeActivity home = HomeUser.openHome(false);
        HomeUser.settle();
        home.findViewById(R.id.time_evaluation).performClick();    // 1010: the free test starts at once
        assertEvaluationStarts(home);
        HomeUser.settle();
        home.findViewById(R.id.time_evaluation).performClick();    // success (that test is still open)
        assertEvaluationStarts(home);

        // 1012, nothing left: subscribing orders the evaluation card, signing up opens the growth plan
        HomeUser.submitAnswers();
        // The first choice leads to a second dialog whose check button orders product 20; the
        // second choice opens the growth plan sign-up with type "1".
        tapEvaluate(home, R.id.time_evaluation, ChoiceDialog.class).findViewById(R.id.btn_choice_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go_check_text_view).performClick();
        CreateOrderParams order = HomeUser.started(home, PayActivity.class).getParcelableExtra("create_order_params");
        assertEquals(20, order.getProduct_id());
        tapEvaluate(home, R.id.time_evaluation, ChoiceDialog.class).findViewById(R.id.btn_choice_2).performClick();
        assertEquals("1", HomeUser.started(home, JoinSecurityActivity.class).getStringExtra("security_type"));

        // 1013, this month's member test: asks first
        TestSupport.server().addExchangeCode("T5-HOME-VIP", 1, 30);
        AccountApi.exchangeCode("T5-HOME-VIP").blockingFirst();
        // The notice is confirmed by tapping its "确定" text, after which the evaluation starts as
        // before.
        Ui.tap(tapEvaluate(home, R.id.time_evaluation, NoticeDialog.class).getWindow().getDecorView(), "确定");
        assertEvaluationStarts(home);
    }

    @Test
    public void aSavedReportShowsItsScoreRows() throws Exception {
        HomeUser.login("13710000103");
        EvaluationApi.getEvaluationGoVideo().blockingFirst();
        // The answers are saved before home opens, so the dashboard starts with a report instead
        // of the free-test offer.
        EvaluationApi.saveEvaluation(HomeUser.submitAnswers()).blockingFirst();
        YxHomeActivity home = HomeUser.openHome(false);

        assertEquals("宝宝的今日份新鲜测评结果", text(home.getWindow().getDecorView(), R.id.evaluationTitleText));
        assertEquals(View.GONE, home.findViewById(R.id.noEvaluationText).getVisibility());
        ViewGroup rows = home.findViewById(R.id.evaluationContainer);
        assertEquals(1, rows.getChildCount());
        assertEquals("发育", text(rows.getChildAt(0), R.id.tv_score));
        assertEquals("优秀", text(rows.getChildAt(0), R.id.tv_status));
        // The single score row starts collapsed and only shows after the expand toggle.
        assertEquals(View.GONE, rows.getVisibility());
        home.findViewById(R.id.expandToggleText).performClick();
        HomeUser.settle();
        assertEquals(View.VISIBLE, rows.getVisibility());
        // The evaluate button on the report card leads to the same choice dialog as when no test
        // is left.
        tapEvaluate(home, R.id.evaluateButton, ChoiceDialog.class);    // no test left
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        UserBean user = HomeUser.login("13710000104");
        YxHomeActivity home = HomeUser.openHome(false);
        HomeInfo info = HomeApi.getHomeInfo().blockingFirst().getData();

        home.findViewById(R.id.bannerClickView).performClick();
        // The banner's click area opens search with an empty key.
        assertEquals("", HomeUser.started(home, SearchActivity.class).getStringExtra("search_key"));
        ((View) hot(home, 0, 0).get(0)).performClick();
        assertEquals("" + info.getWeek_hot().getTalk().get(0).getId(), HomeUser.started(home, SlickVideoPlayActivity2.class).getStringExtra("videoId"));
        ((View) hot(home, 1, 0).get(0)).performClick();
        assertEquals(info.getWeek_hot().getSearch().get(0).getName(), HomeUser.started(home, SearchActivity.class).getStringExtra("search_key"));
        ((View) hot(home, 2, 0).get(0)).performClick();
        Intent expert = HomeUser.started(home, DoctorDetailActivity.class);
        // The weekly-hot doctor's id is compared with the doctor_id field of the Doctor handed to
        // the detail screen.
        assertEquals(info.getWeek_hot().getDoctor().get(0).getId(), ((Doctor) expert.getParcelableExtra("intent_doctor")).getDoctor_id());
        HomeUser.row(home.findViewById(R.id.doctorRecycler), 0).performClick();
        Intent top = HomeUser.started(home, DoctorDetailActivity.class);
        assertEquals(info.getDoctor_top().get(0).getId(), ((Doctor) top.getParcelableExtra("intent_doctor")).getDoctor_id());
        HomeUser.row(home.findViewById(R.id.shareRecycler), 0).performClick();
        assertEquals("" + info.getDay_share().getList().get(0).getId(), HomeUser.started(home, SlickVideoPlayActivity2.class).getStringExtra("videoId"));
        HomeUser.row(home.findViewById(R.id.fiveSystemRecycler), 1).performClick();
        assertEquals((int) user.getFive_system_num().get(1).getId(), HomeUser.started(home, LessonActivity.class).getIntExtra("intent_title_flag", 0));
        ViewPager2 nurse = home.findViewById(R.id.nurseViewPager);
        // The nurse pager's pages live in its inner RecyclerView; the row at the current page
        // opens lessons with title flag 1.
        HomeUser.row((RecyclerView) nurse.getChildAt(0), nurse.getCurrentItem()).performClick();
        assertEquals(1, HomeUser.started(home, LessonActivity.class).getIntExtra("intent_title_flag", 0));

        ViewPager2 banner = (ViewPager2) ((ViewGroup) home.findViewById(R.id.bannerViewPager)).getChildAt(0);
        // The banner pager is nested as child 0 of its container; tapping the current banner
        // switches the shell to the expert tab instead of starting an activity.
        HomeUser.row((RecyclerView) banner.getChildAt(0), banner.getCurrentItem()).performClick();
        HomeUser.settle();
        assertTrue(HomeUser.fragment(home, ExpertTabFragment.class).isVisible());
    }
}
