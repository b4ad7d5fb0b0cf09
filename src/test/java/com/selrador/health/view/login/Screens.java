package com.selrador.health.view.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selrador.health.R;
import com.selrador.health.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the launch, login and setup tests: typing, toasts, the next screen, dialogs and pickers. */
public final class Screens {
    private Screens() {
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets the app's delayed steps (postDelayed) run. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Types the phone, taps "send code" and answers the captcha dialog with this text. */
    public static void askForSmsCode(Activity screen, String phone, String captcha) {
        type(screen, R.id.phone_input, phone);
        click(screen, R.id.send_code_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_code)).setText(captcha);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    /** The text of the toast shown last, plain or with an icon. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a screen of the app (not a system one) is started, checks which, returns its intent. */
    public static Intent started(Activity from, Class<? extends Activity> expected) {
        while (true) {
            TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(from.getPackageName())) {
                assertEquals(expected.getName(), next.getComponent().getClassName());
                return next;
            }
        }
    }

    /** Waits for the expected next screen and opens it as the system would. */
    public static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** Presses a button of an alert dialog (platform or AppCompat); it answers through the main looper. */
    public static void press(Dialog dialog, int which) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheels of the picker dialog showing now to these values and confirms. */
    public static void pick(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        press(dialog, BUTTON_POSITIVE);
    }

    private static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
