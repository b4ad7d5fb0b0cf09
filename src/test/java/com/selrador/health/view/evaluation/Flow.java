package com.selrador.health.view.evaluation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.UserApi;
import com.selrador.health.player.PlayerManager;
import com.selrador.health.view.dialog.NoticeDialog;
import com.selrador.health.view.evaluation.start_evaluate.StartEvaluationActivity;
import com.selrador.health.view.home.YxHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the evaluation tests share: a user with a born baby, the tab, the next screen, a video's end. */
final class Flow {
    /** The answers picked: 能做到, 能做到, 偶尔能, 还不能, 能做到, 还不能, as the question screen writes them. */
    static final String ANSWERS = "[{\"id\":1,\"score\":10,\"cid\":11},{\"id\":2,\"score\":10,\"cid\":21},{\"id\":3,\"score\":5,\"cid\":32},"
            + "{\"id\":4,\"score\":0,\"cid\":43},{\"id\":5,\"score\":10,\"cid\":51},{\"id\":6,\"score\":0,\"cid\":63}]";
    private static MediaItem seenItem;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Flow() {
    }

    /** Fresh settings pointed at the stand-in server. */
    static void reset() {
        SPUtils.getInstance().clear(true);
        TestSupport.server();
        seenItem = null;
    }

    /** A stored setting (the question screen keeps its progress there). */
    static String saved(String key) {
        return SPUtils.getInstance().getString(key);
    }

    /** Closes the screens a test opened, so none of their requests outlives it. */
    static void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Runs the main looper, letting its clock move on, until the condition holds. */
    static void until(BooleanSupplier condition) {
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** A tap a second later (the evaluate button ignores taps within 500 ms of the last). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** A logged-in user whose boy 小禾 was born 1 year, 2 months and 3 days ago, through the app's api. */
    static String bornBaby(String phone) throws Exception {
        TestSupport.login(phone);
        String born = LocalDate.now().minusDays(3).minusMonths(2).minusYears(1).toString();
        baby(born, "");
        return born;
    }

    static void baby(String born, String due) {
        UserApi.saveBabyInfo("小禾", "1", "", "", due, 0, 0, born, "").blockingFirst();
        UserApi.getUserInfo().blockingFirst();
    }

    /** The home screen as the app opens it, switched to the evaluation tab by a tap; the tab's view. */
    static View openTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YxHomeActivity.class).putExtra("show_mail", false);
        YxHomeActivity home = start(YxHomeActivity.class, intent);
        home.findViewById(R.id.tab_consultation).performClick();
        until(() -> home.getSupportFragmentManager().findFragmentByTag("EvaluationFragment") != null);
        return home.getSupportFragmentManager().findFragmentByTag("EvaluationFragment").requireView();
    }

    /** A born baby's first evaluation from the tab: evaluate, accept the free test, the intro. */
    static StartEvaluationActivity startIntro(String phone) throws Exception {
        bornBaby(phone);
        View tab = openTab();
        tap(tab.findViewById(R.id.btn_evaluate));
        dialog(NoticeDialog.class).findViewById(R.id.btn_secondary).performClick();
        return next((Activity) tab.getContext(), StartEvaluationActivity.class);
    }

    /** The showing dialog of this class opened last. */
    static <T extends Dialog> T dialog(Class<T> type) {
        until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; ; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
    }

    /** Waits for the screen `from` asks for, checks its class and starts it as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static String content(Dialog notice) {
        return text(notice.getWindow().getDecorView(), R.id.txt_content);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The given view's text in each row of a list, joined by spaces. */
    static String rows(ViewGroup list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(i == 0 ? "" : " ").append(text(list.getChildAt(i), id));
        }
        return sb.toString();
    }

    /** Waits until a video other than the last one seen has loaded (it stays ready: the clock moves with the test). */
    static SimpleExoPlayer videoLoaded() {
        SimpleExoPlayer player = PlayerManager.getInstance().getPlayer();
        until(() -> player.getCurrentMediaItem() != null && player.getCurrentMediaItem() != seenItem
                && player.getPlaybackState() >= Player.STATE_READY);
        seenItem = player.getCurrentMediaItem();
        return player;
    }

    /** What ExoPlayer tells the screen's own Player.Listener when its video has played to the end. */
    static void videoEnded(Activity screen) throws Exception {
        Field field = SimpleExoPlayer.class.getDeclaredField("videoListeners");
        field.setAccessible(true);
        for (Object listener : (Set<?>) field.get(PlayerManager.getInstance().getPlayer())) {
            if (listener instanceof Player.Listener && listener.getClass().getName().startsWith(screen.getClass().getName() + "$")) {
                ((Player.Listener) listener).onPlaybackStateChanged(Player.STATE_ENDED);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
