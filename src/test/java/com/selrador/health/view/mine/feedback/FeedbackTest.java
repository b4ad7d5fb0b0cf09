/*
 * Covers the feedback screen. It checks that text is posted with two photos, that picked pictures
 * that cannot be read as files are refused, and that the text length limits are enforced. Each
 * test logs in with its own phone and opens the screen from home through openFeedback.
 * feedbackOnServer reads the stored feedback out of HealthServer's private fields by reflection.
 * This ties the tests to the field names acc, byPhone and feedback.
 */
package com.selrador.health.view.mine.feedback;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.home.YxHomeActivity;
import com.selrador.health.view.profile.ProfileTabs;
import com.selrador.stubserver.HealthServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: feedback of 10-200 characters with photos; the photos are uploaded, then the text and links are posted. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Kept from setUp so feedbackOnServer can reflect over the server that received the posts.
     */
    private HealthServer server;

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        server = TestSupport.server();
    }

    /**
     * Each test passes its own phone, so the feedback list read back belongs to that test alone.
     */
    private static FeedbackActivity openFeedback(String phone) throws Exception {
        TestSupport.login(phone);
        YxHomeActivity home = ProfileTabs.home();
        Navigator.openFeedback(home); // no entry in the app opens it (see report)
        return TestSupport.next(home, FeedbackActivity.class);
    }

    /** The feedback the server holds for this phone (the stand-in has no endpoint that lists it). */
    @SuppressWarnings("unchecked")
    private List<JsonObject> feedbackOnServer(String phone) throws Exception {
        // Walks the server by field name. acc holds the accounts, whose byPhone map gives the user
        // for the phone, and that user's feedback list is returned. An unknown phone makes the
        // next field call throw NullPointerException, and a renamed field throws
        // NoSuchFieldException.
        Object accounts = field(server, "acc");
        Object user = ((Map<String, ?>) field(accounts, "byPhone")).get(phone);
        return (List<JsonObject>) field(user, "feedback");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the owner's own class. A field declared in a superclass
        // is not found and throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void photosAreUploadedThenTheTextIsPostedWithTheirLinks() throws Exception {
        FeedbackActivity feedback = openFeedback("13750000081");
        ProfileTabs.grantPhotoPermissions();
        // The two photos have different bytes, so the link check at the end can tie each uploaded
        // file back to the slot it was picked for.
        byte[][] photos = {"first photo".getBytes(), "second photo".getBytes()};
        int[] slots = {R.id.iv_feedback_photo01, R.id.iv_feedback_photo02, R.id.iv_feedback_photo03};
        // The second slot starts hidden. After two picks the third slot must be visible, so each
        // picked photo reveals the next slot.
        assertEquals(View.INVISIBLE, feedback.findViewById(slots[1]).getVisibility());
        for (int i = 0; i < photos.length; i++) {
            feedback.findViewById(slots[i]).performClick();
            ProfileTabs.pickPhoto(feedback, R.id.choose_from_gallery_btn, photos[i], false);
        }
        assertEquals(View.VISIBLE, feedback.findViewById(slots[2]).getVisibility());

        String text = "夜里总是醒来，希望多一些睡眠课程。";
        ((EditText) feedback.findViewById(R.id.feedback_input)).setText(text);
        // The counter shows the text's length over 200. This text has 17 characters, so it must
        // read 17/200.
        assertEquals(text.length() + "/200", ((TextView) feedback.findViewById(R.id.word_count)).getText().toString());
        feedback.findViewById(R.id.tv_compression_video).performClick();
        // The test treats the activity finishing as the sign that the uploads and the post are
        // done, and only then reads the toast and the server.
        TestSupport.waitUntil(feedback::isFinishing);
        assertEquals("问题反馈成功", ShadowToast.getTextOfLatestToast());

        List<JsonObject> posted = feedbackOnServer("13750000081");
        assertEquals(1, posted.size());
        assertEquals(text, posted.get(0).get("content").getAsString());
        // pics holds the links joined by commas in the order the photos were picked. Each link is
        // fetched and compared with the bytes given for that slot.
        String[] links = posted.get(0).get("pics").getAsString().split(",");
        assertEquals(2, links.length);
        for (int i = 0; i < links.length; i++) {
            try (InputStream in = new URL(links[i]).openStream()) {
                assertArrayEquals(photos[i], in.readAllBytes());
            }
        }
    }

    @Test
    public void aPictureWithoutAFilePathLeavesTheSlotWithAToast() throws Exception {
        FeedbackActivity feedback = openFeedback("13750000083");
        ProfileTabs.grantPhotoPermissions();
        ProviderInfo downloads = new ProviderInfo(); // the system's downloads documents provider
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "DownloadStorageProvider";
        downloads.authority = "com.android.providers.downloads.documents";
        // Registering the provider together with the documents-provider intent filter makes the
        // downloads authority resolve as a documents provider. The first URI below is then a real
        // downloads document.
        shadowOf(feedback.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(feedback.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // Two cases are tried: a downloads document with id msf:42 and the cloud photo from
        // ProfileTabs. Both must produce the same failure toast.
        Uri[] pictures = {DocumentsContract.buildDocumentUri(downloads.authority, "msf:42"), ProfileTabs.cloudPhoto()};
        for (Uri picture : pictures) {
            // Resetting before each pick ensures the checked toast comes from this picture and not
            // the previous one.
            ShadowToast.reset();
            feedback.findViewById(R.id.iv_feedback_photo01).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_gallery_btn).performClick();
            Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
            shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
            assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
        }
        // A refused picture must not advance the slots, so the second slot is still hidden after
        // both attempts.
        assertEquals(View.INVISIBLE, feedback.findViewById(R.id.iv_feedback_photo02).getVisibility());
    }

    @Test
    public void textMustHoldTenToTwoHundredCharacters() throws Exception {
        FeedbackActivity feedback = openFeedback("13750000082");
        EditText input = feedback.findViewById(R.id.feedback_input);
        // Each pair is the text entered and the toast expected. An empty field gets the prompt to
        // enter feedback, and nine characters get the 10-200 toast.
        String[][] refused = {{"", "请输入反馈内容！"}, {"只有九个字的反馈啊", "内容在10-200字！"}};
        for (String[] c : refused) {
            input.setText(c[0]);
            feedback.findViewById(R.id.tv_compression_video).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        StringBuilder longText = new StringBuilder();
        // This builds 205 digits by repeating 0 to 9. The input keeps only the first 200, so the
        // field holds that prefix and the counter reads 200/200.
        for (int i = 0; i < 205; i++) {
            longText.append(i % 10);
        }
        input.setText(longText);
        assertEquals(longText.substring(0, 200), input.getText().toString());
        assertEquals("200/200", ((TextView) feedback.findViewById(R.id.word_count)).getText().toString());
        // None of the refused or cut-off attempts may have posted anything, so the server's list
        // for this phone is still empty.
        assertTrue(feedbackOnServer("13750000082").isEmpty());
    }
}
