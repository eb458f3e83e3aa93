/*
 * Each test gets a fresh MockWebServer and the app's HTTP client rerouted to it, plus helpers that
 * drive the paused main looper until RxUtils delivers. Subclasses queue replies with
 * server.enqueue before a call, then inspect what was sent through takeRequest, line and params.
 */
package com.evtevia.shopassistant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.request.target.ViewTarget;
import com.lzy.okgo.OkGo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric boots InitApp from the manifest before each test; MockWebServer stands in for the
 * shop server, reached through the client InitApp built.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A success reply with an empty message, the body that send queues.
     */
    protected static final String OK = "{\"error\":0,\"message\":\"\"}";
    protected final MockWebServer server = new MockWebServer();
    protected InitApp app;
    /** The thread the last request to the shop server was sent on. */
    protected volatile Thread requestThread;

    @Before
    public void startShopServer() throws Exception {
        server.start();
        // The application Robolectric already created for this test; the cast fails if the
        // manifest names another class.
        app = (InitApp) RuntimeEnvironment.getApplication();
        // Runs after InitApp.onCreate has built its client, so the interceptor lands on that
        // client.
        pointClientAtServer();
    }

    @After
    public void stopShopServer() throws Exception {
        // Reset before shutdown so that the next test's launch can set Glide's tag id again.
        clearGlideTagId();
        server.shutdown();
    }

    /**
     * The next launch of the app in the same process.
     */
    protected void relaunch() throws Exception {
        clearGlideTagId();
        app.onCreate();
        // Needed again because the client is read afresh, so the interceptor sits on whatever
        // client this launch left in OkGo.
        pointClientAtServer();
    }

    /**
     * Adds one interceptor to the client InitApp built: shop.example and www.shop.example go to
     * the local server.
     */
    private void pointClientAtServer() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // Added after the client's existing interceptors, so those still see the original shop
        // host and only later layers see the local server.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            requestThread = Thread.currentThread();
            HttpUrl url = chain.request().url();
            if (url.host().endsWith("shop.example")) {
                // Only scheme, host and port change; path and query are kept, so line and params
                // see what the app built.
                url = url.newBuilder().scheme("http").host(server.getHostName()).port(server.getPort()).build();
            }
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build());
    }

    /**
     * Glide 3 lets its tag id be set once a process; every launch sets it again.
     */
    private static void clearGlideTagId() throws ReflectiveOperationException {
        Field tagId = ViewTarget.class.getDeclaredField("tagId");
        tagId.setAccessible(true);
        tagId.set(null, null);
    }

    /**
     * Runs the main looper until the request ends; returns its reply or throws its error.
     */
    protected static <T> T await(Observable<T> observable) throws Throwable {
        // Slot 0 holds the value; slot 1 holds the end marker, a Throwable or the string done, and
        // filling it ends the wait.
        Object[] outcome = new Object[2];
        observable.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T value) {
                outcome[0] = value;
            }

            @Override
            public void onError(Throwable e) {
                outcome[1] = e;
            }

            @Override
            public void onComplete() {
                // Completion off the main looper is turned into an AssertionError, which checks
                // that RxUtils delivered on the main thread.
                outcome[1] = Looper.myLooper() == Looper.getMainLooper() ? "done" : new AssertionError("off main thread");
            }
        });
        // Delivery is posted to the main looper, so the polling must idle it; the limit is 20
        // seconds.
        waitFor(() -> outcome[1] != null, 20000);
        if (outcome[1] instanceof Throwable) {
            throw (Throwable) outcome[1];
        }
        return (T) outcome[0];
    }

    /**
     * Sends the call, answered with a success, and returns what reached the server.
     */
    protected RecordedRequest send(Observable<?> call) throws Throwable {
        // Queued before subscribing, because the call is sent the moment await subscribes.
        server.enqueue(new MockResponse().setBody(OK));
        await(call);
        return server.takeRequest();
    }

    protected static String line(RecordedRequest request) {
        // Example: the push registration gives POST /shop/apps/manageapp/manage/token/set, and any
        // query string is left out.
        return request.getMethod() + " " + request.getRequestUrl().encodedPath();
    }

    /**
     * The query's parameters, or the form's for a POST.
     */
    protected static Map<String, String> params(RecordedRequest request) {
        // Prefixing a dummy URL lets HttpUrl decode the form body, so a body a=1&b=2 gives a=1 and
        // b=2; reading the body consumes it, so a second call sees an empty form.
        HttpUrl url = request.getMethod().equals("POST")
                ? HttpUrl.get("http://form/?" + request.getBody().readUtf8()) : request.getRequestUrl();
        Map<String, String> params = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        return params;
    }

    /**
     * Runs the main looper until the condition holds, for at most the given time.
     */
    protected static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The condition is tested before the deadline, so one already true returns at once; each
        // pass sleeps 10 ms, about 100 passes a second.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
            // Idling the looper lets main-thread deliveries run while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }
}
