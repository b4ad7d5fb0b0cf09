/*
 * Runs the app under Robolectric against the local HealthServer and reports what the resulting
 * screen shows. start resolves the launcher activity through the package manager, optionally logs
 * a user in and seeds stored flags, then builds the activity. settle then drives the main looper,
 * grants permission requests and follows each started activity until nothing new happens. Taps
 * named by start.taps go first to the latest showing dialog, then to the screen, with a settle
 * after each tap. The final screen's texts are printed, save draws the screen into a PNG with any
 * dialog over a dimmed background, and the server is stopped in finally.
 */
package com.selrador.health;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.api.UserApi;
import com.selrador.health.util.PrefsUtils;
import com.selrador.stubserver.HealthServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here (README): starts the backend stand-in on loopback, points the
 * stored "domain" setting at it, launches the activity that the manifest declares as MAIN/LAUNCHER,
 * lets it run, prints the texts on the screen that shows and saves it as target/start-screen.png.
 * Not part of the test run; `mvn test -Dtest=AppStart` runs it. Options (system properties):
 * start.taps=id,id,... taps those views in turn on the screen that shows (its dialog first), as a
 * person would, allowing the permissions the app asks for; start.user=PHONE starts as a returning
 * install whose user PHONE, with baby info, is logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        HealthServer server = TestSupport.server();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
            // The first activity matching MAIN and LAUNCHER is taken; an empty result throws here.
            String name = found.get(0).activityInfo.name;
            launch.setClassName(context, name);
            System.out.println("Backend stand-in: " + server.getBaseUrl());
            String user = System.getProperty("start.user", "");
            if (!user.isEmpty()) {
                // Sets up a returning user: logs in by SMS, saves baby details and fetches the
                // profile, blocking on each call so that this state exists before launch.
                TestSupport.login(user);
                UserApi.saveBabyInfo("宝宝", "1", "3.5", "50", "", 0, 40, "2026-06-01", "0").blockingFirst();
                UserApi.getUserInfo().blockingFirst();
                SPUtils.getInstance().put("uminit", 1);
                PrefsUtils.putBoolean(context, "alreadyOpen", true);
            }
            System.out.println("Launching " + name);
            @SuppressWarnings("unchecked")
            ActivityController<Activity> controller = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(name), launch).setup();
            Activity shown = settle(controller.get());
            // An unset property splits into a single empty string, which the loop skips.
            for (String tap : System.getProperty("start.taps", "").split(",")) {
                if (tap.isEmpty()) {
                    continue;
                }
                // An unknown name gives 0, so no view is found and performClick then throws.
                int id = context.getResources().getIdentifier(tap, "id", context.getPackageName());
                Dialog open = ShadowDialog.getLatestDialog();
                // A view in a showing dialog wins over one with the same id on the screen.
                View target = open != null && open.isShowing() ? open.findViewById(id) : null;
                if (target == null) {
                    target = shown.findViewById(id);
                }
                System.out.println("Tap " + tap);
                target.performClick();
                // The tap may start another screen; settle returns whichever screen is now shown.
                shown = settle(shown);
            }
            View screen = shown.getWindow().getDecorView();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            System.out.println("Screen: " + shown.getClass().getName() + (top != null ? " with a dialog" : ""));
            printTexts(screen);
            if (top != null) {
                System.out.println("Dialog:");
                printTexts(top);
            }
            save(screen, top, new File("target/start-screen.png"));
        } finally {
            // Stops the server even when the launch or a tap throws.
            server.stop();
        }
    }

    /**
     * The last permission request already answered; it is kept across settle calls so that the
     * same request is not granted twice.
     */
    private static ShadowActivity.PermissionsRequest answered;

    /** Lets the app run: allows what it asks for and follows each screen it starts. */
    @SuppressWarnings("unchecked")
    private static Activity settle(Activity shown) throws Exception {
        // Each round idles the main looper by one simulated second, then sleeps half a second of
        // real time so background work can finish. quiet counts rounds with no new permission
        // request and no started activity. Eight such rounds in a row end the loop, and 60 rounds
        // bound it, so there are at most 60 simulated seconds and about 30 seconds of sleep.
        int quiet = 0;
        for (int i = 0; i < 60 && quiet < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(500);
            quiet++;
            ShadowActivity.PermissionsRequest asked = shadowOf(shown).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                shadowOf(shown.getApplication()).grantPermissions(asked.requestedPermissions);
                // A new int array holds zeros, which equal PERMISSION_GRANTED, so every permission
                // is reported as granted.
                int[] granted = new int[asked.requestedPermissions.length];
                shown.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                quiet = 0;
            }
            Intent next = shadowOf(shown).getNextStartedActivity();
            // Only intents naming a component are followed; the new activity replaces shown and
            // the quiet count restarts.
            if (next != null && next.getComponent() != null) {
                System.out.println("Started " + next.getComponent().getClassName());
                shown = Robolectric.buildActivity(
                        (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                quiet = 0;
            }
        }
        return shown;
    }

    private static void printTexts(View view) {
        // Hidden or gone subtrees are skipped entirely, and texts print depth-first in child
        // order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View screen, View top, File out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (top != null) {
            // Black at alpha 100 of 255 dims the screen, then the dialog is drawn centred; for
            // example, a 300×200 dialog on a 720×1280 screen is shifted by 210 and 540.
            canvas.drawColor(Color.argb(100, 0, 0, 0));
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getPath());
    }
}
