package com.selrador.health.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.EvaluationApi;
import com.selrador.health.api.UserApi;
import com.selrador.health.model.bean.UserBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A logged-in user whose born baby was registered through the app's api, and the screens it opens. */
final class HomeUser {
    static final LocalDate BORN = LocalDate.now().minusMonths(4).minusDays(3);

    private HomeUser() {
    }

    static UserBean login(String phone) throws Exception {
        SPUtils.getInstance().clear(true);
        TestSupport.server();
        TestSupport.login(phone);
        // name, sex, weight, height, due date, -, week, born date, day: as the baby-info screens send them
        UserApi.saveBabyInfo("小米", "2", "6.5", "62", "", 0, 0, BORN.toString(), "0").blockingFirst();
        return UserApi.getUserInfo().blockingFirst();
    }

    /** Answers the first question and submits as the question screen does, closing the open evaluation. */
    static String submitAnswers() {
        EvaluationApi.getEvaluationQuestion("").blockingFirst();
        return String.valueOf(EvaluationApi.commitAnswer("[{\"id\":1,\"score\":10,\"cid\":11}]").blockingFirst().getData().getId());
    }

    /** The main screen as the login screens open it (Navigator.openYxHome), once the home feed shows. */
    static YxHomeActivity openHome(boolean showMail) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YxHomeActivity.class).putExtra("show_mail", showMail);
        YxHomeActivity home = Robolectric.buildActivity(YxHomeActivity.class, intent).setup().get();
        TextView shares = home.findViewById(R.id.shareCountText);
        TestSupport.waitUntil(() -> shares.getText().length() > 0);
        settle();
        return home;
    }

    /** Lets delayed posts (debounce, 500 ms fills) and layout passes run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The screen the given one started, of the expected class, built from the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from, type);
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    static Intent started(Activity from, Class<? extends Activity> type) {
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static View row(RecyclerView list, int position) {
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        return type.cast(screen.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }
}
