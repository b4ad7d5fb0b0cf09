package com.selrador.health.view.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.UserApi;
import com.selrador.health.view.home.YxHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the profile and mine tests: the profile tab as the user reaches it, and what it opens. */
public final class ProfileTabs {

    private ProfileTabs() {
    }

    /** A logged-in user whose baby was born four months ago, stored as the login screens leave it. */
    public static void userWithBaby(String phone) throws Exception {
        TestSupport.login(phone);
        UserApi.saveBabyInfo("小米", "2", "6.5", "62", "", 0, 0, LocalDate.now().minusMonths(4).toString(), "0").blockingFirst();
        UserApi.getUserInfo().blockingFirst();
    }

    /** The main screen with the profile tab tapped. */
    public static YxHomeActivity home() {
        YxHomeActivity home = Robolectric.buildActivity(YxHomeActivity.class).setup().get();
        home.findViewById(R.id.tab_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    public static View tab(YxHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getSimpleName()).requireView();
    }

    /** The screens started so far, newest first (other screens' late answers may have started some). */
    public static String started(Activity any) {
        StringBuilder out = new StringBuilder();
        for (Intent i; (i = shadowOf(any).getNextStartedActivity()) != null; ) {
            out.append(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName()).append('\n');
        }
        return out.toString();
    }

    /** Waits for the list's data, lets a frame pass so it is laid out, and returns the row's view. */
    public static View row(RecyclerView list, int position) {
        TestSupport.waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The visible texts under the view, one per line. */
    public static String shown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * With camera and storage allowed, taps the photo sheet's gallery button, answers the gallery
     * with a picture holding these bytes and, where the screen crops, answers the crop with the
     * picture's first half written to the crop's output. Returns the picked picture's file.
     */
    public static File pickPhoto(Activity host, int galleryButton, byte[] photo, boolean crop) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(galleryButton).performClick();
        ShadowActivity shadow = shadowOf(host);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(file.toPath(), photo);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        if (crop) {
            Intent cropping = shadow.getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", cropping.getAction());
            Files.write(Paths.get(cropping.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()), Arrays.copyOf(photo, photo.length / 2));
            shadow.receiveResult(cropping, Activity.RESULT_OK, null);
        }
        shadow.clearNextStartedActivities();
        return file;
    }

    /** A picture from a cloud gallery, whose provider gives no file path (no _data column). */
    public static Uri cloudPhoto() {
        ShadowContentResolver.registerProviderInternal("cloud.gallery", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{"_display_name"});
                c.addRow(new Object[]{"photo.jpg"});
                return c;
            }
            @Override public String getType(Uri u) { return "image/jpeg"; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        return Uri.parse("content://cloud.gallery/photo/1");
    }

    /** Taps the sheet's gallery button, answers the gallery with this picture and the crop with these bytes. */
    public static void pickAndCrop(Activity host, int galleryButton, Uri picture, byte[] cropped) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(galleryButton).performClick();
        ShadowActivity shadow = shadowOf(host);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
        Intent cropping = shadow.getNextStartedActivityForResult().intent;
        Files.write(Paths.get(cropping.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()), cropped);
        shadow.receiveResult(cropping, Activity.RESULT_OK, null);
    }

    /** The user allows camera and storage, as the system dialog would. */
    public static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
