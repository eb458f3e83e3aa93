/*
 * Stand-in for OkGo 3 (com.lzy.okgo), which is not served: sends a request through the
 * OkHttpClient it is given, retries a failed one up to the retry count and, with
 * REQUEST_FAILED_READ_CACHE, answers one that still fails with the last good body of the same
 * request, kept in the app's SharedPreferences; a cache time of -1 never expires.
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpMethod;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private SharedPreferences cache;
    /**
     * The library's OkGo builds a default OkHttpClient of its own; here there is none until
     * setOkHttpClient, so a request sent before that fails.
     */
    private OkHttpClient okHttpClient;
    private CacheMode cacheMode;
    private long cacheTime = -1;
    /**
     * Starts at 0 here, so without setRetryCount a request is tried once; the library's OkGo
     * starts at 3.
     */
    private int retryCount;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        cache = app.getSharedPreferences("okgo_cache", Context.MODE_PRIVATE);
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public OkGo setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /**
     * Sends the request (GET: params in the query; POST: a form; a null value as empty) and
     * returns the reply's body. Blocks: call it off the main thread.
     */
    public String request(HttpMethod method, String url, Map<String, String> params) throws IOException {
        String key = method + " " + url + " " + new TreeMap<>(params);
        Request request = build(method, url, params);
        IOException failure = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            try (Response response = okHttpClient.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                        cache.edit().putString(key, body).putLong(key + " time", System.currentTimeMillis()).apply();
                    }
                    return body;
                }
                failure = new IOException("HTTP " + response.code() + " " + response.message());
            } catch (IOException e) {
                failure = e;
            }
        }
        if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cache.contains(key)
                && (cacheTime == -1 || System.currentTimeMillis() - cache.getLong(key + " time", 0) <= cacheTime)) {
            return cache.getString(key, null);
        }
        throw failure;
    }

    private static Request build(HttpMethod method, String url, Map<String, String> params) {
        if (method == HttpMethod.GET) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            params.forEach((name, value) -> query.addQueryParameter(name, value == null ? "" : value));
            return new Request.Builder().url(query.build()).build();
        }
        FormBody.Builder form = new FormBody.Builder();
        params.forEach((name, value) -> form.add(name, value == null ? "" : value));
        return new Request.Builder().url(url).post(form.build()).build();
    }
}
