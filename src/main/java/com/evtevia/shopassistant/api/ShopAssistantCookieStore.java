/*
 * Implements OkGo's CookieStore over a private preferences file named cookies, both methods
 * synchronized so that saves and loads don't interleave. Keys are built in saveCookie and split
 * again in loadCookie, so the two formats must change together.
 */
package com.evtevia.shopassistant.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.cookie.store.CookieStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps the server's cookies, the login session among them, in SharedPreferences, so they are
 * sent with later requests and survive a restart. Each cookie is stored in its Set-Cookie form
 * under its domain, path and name, replacing the one before; expired ones are dropped
 * when loaded.
 */
public class ShopAssistantCookieStore implements CookieStore {
    private final SharedPreferences sp;

    public ShopAssistantCookieStore(Context context) {
        sp = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = sp.edit();
        for (Cookie cookie : cookies) {
            // Example: a cookie sid for domain shop.example with path / is stored under
            // shop.example/|sid, and the first slash marks where the domain ends.
            editor.putString(cookie.domain() + cookie.path() + "|" + cookie.name(), cookie.toString());
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            // Rebuilds an http origin from the domain so that Cookie.parse accepts the stored
            // string; a host-only cookie was saved without a domain attribute and takes this host
            // again.
            HttpUrl origin = HttpUrl.parse("http://" + entry.getKey().substring(0, entry.getKey().indexOf('/')));
            Cookie cookie = Cookie.parse(origin, (String) entry.getValue());
            // A cookie saved without an expiry parses with OkHttp's far-future maximum date, so
            // session cookies are never dropped here.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        editor.apply();
        return cookies;
    }
}
