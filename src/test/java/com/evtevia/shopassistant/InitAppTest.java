/*
 * Drives InitApp through its launches: relaunch reruns onCreate in the same process, preferences
 * set between launches steer it, and MockWebServer answers its shop server calls. The tests pin
 * down what a first launch skips, what every later launch resets, the update prompt on return from
 * the background, the badge broadcast, the delayed push registration and the crash handler.
 */
package com.evtevia.shopassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.evtevia.shopassistant.utils.SpManager;
import com.pushservice.client.PushClient;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class InitAppTest extends AppTestBase {

    @Test
    public void crashLoggingAndPushStartOnLaterLaunchesAndEachLaunchResetsState() throws Exception {
        // Saved and restored in finally, because the default handler is process-wide and would
        // otherwise leak into later tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // A do-nothing marker: if it is still the default after a launch, that launch
            // installed no crash handler.
            Thread.UncaughtExceptionHandler marker = (thread, e) -> { };
            Thread.setDefaultUncaughtExceptionHandler(marker);
            // Marks the coming launch as the first, which must skip crash logging and push start.
            SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", true);
            relaunch();
            assertSame(marker, Thread.getDefaultUncaughtExceptionHandler());
            assertNull(PushClient.getToken(app));

            SpManager.putBoolean("update_hint", true);
            SpManager.putString("goodsKey", "tea");
            SpManager.putString("goods_cate_ids", "3,4");
            SpManager.putBoolean("inChat", true);
            // Nothing here touches the first-enter flag, so this counts as a later launch only if
            // the first launch turned it off.
            relaunch();
            assertFalse(marker == Thread.getDefaultUncaughtExceptionHandler());
            assertNotNull(PushClient.getToken(app));
            assertFalse(SpManager.getBoolean("update_hint"));
            assertFalse(SpManager.getBoolean("inChat"));
            Map<String, ?> stored = app.getSharedPreferences("shop_assistant", 0).getAll();
            // The two string keys are reset to empty strings, not removed, so getAll still lists
            // them.
            assertEquals("", stored.get("goodsKey"));
            assertEquals("", stored.get("goods_cate_ids"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void returnFromBackgroundPromptsForANewerVersionOnceALaunch() throws Exception {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // Replies are taken in order: the first return from the background gets 12, the second
        // gets 13.
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"version\":12,\"file\":\"https://dl.example/12.apk\"}"));
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"version\":13,\"file\":\"https://dl.example/13.apk\"}"));

        activity.pause().stop().restart().resume();
        assertEquals("/shop/apps/manageapp/manage/update/check", server.takeRequest(20, TimeUnit.SECONDS).getPath());
        // No dialog within a second, so version 12 must not count as newer than the running build.
        assertFalse(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 1000));

        activity.pause().stop().restart().resume();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelable with the later button visible, so version 13 is offered as an optional
        // update, not a forced one.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog posts its button click to the main looper, so the listener runs only once the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(activity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://dl.example/13.apk", download.getDataString());

        activity.pause().stop().restart().resume();
        // Third return in the same launch: no third request within a second, because the prompt
        // was already shown.
        assertFalse(waitFor(() -> server.getRequestCount() > 2, 1000));
    }

    @Test
    public void everyActivityStartClearsTheBadge() {
        Robolectric.buildActivity(Activity.class).setup();
        // The first broadcast sent since the app started must be the badge clear.
        Intent badge = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
    }

    @Test
    public void pushRegistersThirtySecondsAfterALaterLaunchWithADeviceId() throws Exception {
        relaunch();
        // idleFor advances Robolectric's clock, so thirty seconds pass without real waiting; with
        // no device id nothing may be sent.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        // takeRequest gives null after 500 ms of real time when no request came.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));

        SpManager.putString("device_id", "device-1");
        server.enqueue(new MockResponse().setBody(OK));
        relaunch();
        // At 29 seconds nothing has gone out; one more second triggers the registration.
        shadowOf(Looper.getMainLooper()).idleFor(29, TimeUnit.SECONDS);
        assertEquals(0, server.getRequestCount());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        RecordedRequest register = server.takeRequest(20, TimeUnit.SECONDS);
        assertEquals("POST /shop/apps/manageapp/manage/token/set", line(register));
        // The form carries the push client's token and the device brand.
        assertEquals(Map.of("app_token", PushClient.getToken(app), "app_device", Build.BRAND), params(register));
    }

    @Test
    public void laterLaunchWritesAnUncaughtExceptionToTheCrashFolderAndHandsItOn() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.set(e));
            relaunch();
            // An uncaught exception on this thread goes to the default handler, which runs on the
            // dying thread before join returns.
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("till drawer jammed");
            });
            crashing.start();
            crashing.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
        assertEquals("till drawer jammed", handedOn.get().getMessage());
        File[] reports = new File(app.getExternalCacheDir(), "crash").listFiles();
        // Exactly one report file in the crash folder under the external cache.
        assertEquals(1, reports.length);
        assertTrue(Files.readString(reports[0].toPath()).contains("till drawer jammed"));
        // The handler must also log at error level with the escrash: prefix and the exception's
        // message.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR
                && log.msg.contains("escrash:") && log.msg.contains("till drawer jammed")));
    }
}
