/*
 * A manual launch against the mock server: one queued reply answers the first request, and the
 * printout shows which request, if any, the return from the background caused.
 */
package com.evtevia.shopassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host, Robolectric, which creates InitApp from the manifest; then an
 * activity goes to the background and comes back. Named so that plain mvn test skips it: README
 * runs it alone.
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"message\":\"\",\"version\":12}"));
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        activity.restart().resume();
        // takeRequest waits up to 20 seconds and yields null if nothing arrived, and that null is
        // then printed.
        System.out.println("Back from the background; the app asked " + server.takeRequest(20, TimeUnit.SECONDS));
        // Runs whatever the reply posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
