package com.selrador.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.api.PhoneApi;
import com.selrador.health.api.UserApi;
import com.selrador.health.model.bean.UserBean;
import com.selrador.stubserver.HealthServer;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the backend stand-in on loopback, and waiting for the app's async work. */
public final class TestSupport {
    private static HealthServer server;

    private TestSupport() {
    }

    /** Starts the stand-in once and points the app's stored settings at it, as the server switch does. */
    public static synchronized HealthServer server() {
        if (server == null) {
            server = HealthServer.start(0);
        }
        SPUtils.getInstance().put("domain", server.getBaseUrl());
        SPUtils.getInstance().put("oauth_domain", server.getBaseUrl());
        return server;
    }

    /** Replaces the stand-in with a fresh one, so that an admin change a test made does not reach the tests after it. */
    public static synchronized void restartServer() {
        server.stop();
        server = null;
        server();
    }

    /** Runs the main looper until the condition holds (requests run on Rx's io threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts that `from` started `expected` last, and starts that screen with the intent it sent. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Fetches a captcha image as the captcha dialog does and returns the text a person reads off it. */
    public static String readCaptcha() throws Exception {
        try (InputStream in = new URL(server().getBaseUrl() + "v1/captcha").openStream()) {
            in.readAllBytes();
        }
        return server.currentCaptcha();
    }

    /** Logs in by SMS code through the app's own api classes, storing the token as the login screens do. */
    public static UserBean login(String phone) throws Exception {
        PhoneApi.sendSmsCode(phone, readCaptcha()).blockingFirst();
        String data = UserApi.phoneLogin(2, server.lastSmsCode(phone), null, phone).blockingFirst().getData().toString();
        SPUtils.getInstance().put("wing-token", com.google.gson.JsonParser.parseString(data)
                .getAsJsonObject().get("wing-token").getAsString());
        return UserApi.getUserInfo().blockingFirst();
    }
}
