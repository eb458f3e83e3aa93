/*
 * Runs the shared request path of the API builders against a mock web server, queueing each reply
 * before the call that consumes it. It checks how the server's error field, null values, the
 * session cookie, failed replies and logging are handled, and that calls leave the main thread.
 * Request counts and recorded requests show what actually went out.
 */
package com.evtevia.shopassistant.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.evtevia.shopassistant.AppTestBase;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.bean.store.RemoteVersionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

public class NetworkCoreTest extends AppTestBase {

    @Test
    public void replyWithAnErrorCodeEndsInOnErrorWithTheServersMessage() throws Throwable {
        // The reply is HTTP 200; only its nonzero error field makes this a failure, and its
        // message becomes the exception text.
        server.enqueue(new MockResponse().setBody("{\"error\":-1,\"message\":\"请先登录\"}"));
        try {
            await(AccountServiceApi.fetchLoginUser());
            // fail throws AssertionError, which is not an Exception, so the catch below does not
            // hide a call that wrongly succeeded.
            fail("reached onSuccess");
        } catch (Exception e) {
            assertEquals("请先登录", e.getMessage());
        }
    }

    @Test
    public void sentOffTheMainThreadAndDeliveredOnItAsTheBeanOrTheRawBody() throws Throwable {
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"version\":13,\"file\":\"https://dl.example/13.apk\"}"));
        RemoteVersionData version = await(ShopServiceApi.checkAppUpdate());
        assertEquals(13, version.getVersion());
        assertEquals("https://dl.example/13.apk", version.getFile());
        // requestThread must differ from the main looper's thread, showing that the network call
        // ran elsewhere.
        assertNotSame(Looper.getMainLooper().getThread(), requestThread);

        server.enqueue(new MockResponse().setBody("[{\"title\":\"green tea\"}]"));
        // getTopRank hands back the reply body as the same string, even though it is a JSON array.
        assertEquals("[{\"title\":\"green tea\"}]", await(ShopServiceApi.getTopRank("1", "", "", 1)));
    }

    @Test
    public void nullValuesAreSentEmpty() throws Throwable {
        // Map.of equality also proves that no extra parameter was added; the null second argument
        // arrives as other with an empty value.
        assertEquals(Map.of("code", "c1", "other", ""),
                params(send(WriteoffServiceApi.fetchTimeGoodsWriteoffInfo("c1", null))));
        assertEquals(Map.of("keywords", ""), params(send(ChatServiceApi.searchSessions(null))));
    }

    @Test
    public void loginSessionCookieIsSentLaterAndAfterARestartUntilItExpires() throws Throwable {
        server.enqueue(new MockResponse().setBody(OK).addHeader("Set-Cookie", "PHPSESSID=s42; path=/"));
        await(AccountServiceApi.loginWithPassword("owner", "secret"));
        // takeRequest removes the login request from the server's queue, so it is not read back as
        // the next call's request.
        server.takeRequest();
        assertEquals("PHPSESSID=s42", send(ShopServiceApi.getSettings()).getHeader("Cookie"));

        relaunch();
        assertEquals("PHPSESSID=s42", send(ShopServiceApi.getPermissions()).getHeader("Cookie"));

        // A Set-Cookie whose expiry is in the past deletes the stored cookie under the usual
        // cookie rules, so later calls carry none.
        server.enqueue(new MockResponse().setBody(OK)
                .addHeader("Set-Cookie", "PHPSESSID=deleted; expires=Thu, 01 Jan 1970 00:00:01 GMT; path=/"));
        await(AccountServiceApi.logout());
        server.takeRequest();
        assertNull(send(ShopServiceApi.getSettings()).getHeader("Cookie"));
    }

    @Test
    public void failedRequestIsRetriedThenAnsweredWithTheLastGoodReply() throws Throwable {
        server.enqueue(new MockResponse().setBody("{\"error\":0,\"message\":\"first\"}"));
        assertEquals("first", await(ShopServiceApi.getAllPayPrice()).getMessage());
        // Worked count: the first call used 1 request; the next makes 1 try plus 3 retries, all
        // 500, reaching 5 and falling back to the cached "first"; hasCustomer spends the other 4
        // and, with no cached reply, fails at 9.
        for (int i = 0; i < 8; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        assertEquals("first", await(ShopServiceApi.getAllPayPrice()).getMessage());
        assertEquals(5, server.getRequestCount());

        try {
            await(ShopServiceApi.hasCustomer());
            fail("reached onSuccess");
        } catch (Exception e) {
            assertEquals(9, server.getRequestCount());
        }
    }

    @Test
    public void eachRequestAndReplyIsLoggedWithoutItsBody() throws Throwable {
        List<String> lines = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                lines.add(record.getLevel() + " " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger("http").addHandler(handler);
        try {
            send(MsgCenterServiceApi.clearMessages());
            server.enqueue(new MockResponse().setBody(OK));
            await(AccountServiceApi.loginWithPassword("owner", "secret"));
        } finally {
            // Removing the handler in finally keeps it from collecting later lines when an
            // assertion or a call throws.
            Logger.getLogger("http").removeHandler(handler);
        }
        assertTrue(lines.get(0).startsWith("INFO --> GET https://shop.example/shop/apps/manageapp/manage/message/clear"));
        assertTrue(lines.get(1).startsWith("INFO <-- 200 OK"));
        assertTrue(lines.get(2).startsWith("INFO --> POST https://shop.example/api/site/account/login/post"));
        // Login is a POST, so the password travels in the form body, which is not logged; only the
        // method and URL are.
        assertFalse(String.join("\n", lines).contains("secret"));
    }
}
