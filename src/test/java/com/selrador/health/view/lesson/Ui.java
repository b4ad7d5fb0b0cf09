package com.selrador.health.view.lesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrador.health.TestSupport;
import com.selrador.health.view.home.YxHomeActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screen helpers of the lesson, expert and wiki tests: wait, read the shown texts, tap. */
public final class Ui {
    private Ui() {
    }

    /** Logs in and opens the main shell as the login flow does (no welcome mail). */
    public static YxHomeActivity home(String phone) throws Exception {
        TestSupport.login(phone);
        YxHomeActivity home = Robolectric.buildActivity(YxHomeActivity.class,
                new Intent().putExtra("show_mail", false)).setup().get();
        settle();
        return home;
    }

    /** Lets posted work, frames and short delays run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    public static void await(BooleanSupplier condition) {
        TestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
        settle();
    }

    public static void awaitTexts(View root, String... texts) {
        await(() -> texts(root).containsAll(Arrays.asList(texts)));
    }

    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && root.isShown() && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts shown under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && root.isShown() && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Taps the text as a person would: the list row holding it, or the view itself. */
    public static void tap(View root, String text) {
        View target = find(root, text);
        assertNotNull("not shown: " + text + " in " + texts(root), target);
        for (View v = target; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) {
                target = v;
                break;
            }
        }
        assertTrue(target.performClick());
        settle();
    }

    /** The current page of a fragment pager (a pager keeps its neighbours laid out too). */
    public static View page(View root, int pagerId) {
        ViewPager pager = root.findViewById(pagerId);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen the activity started next, checked by class. */
    public static Intent next(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
