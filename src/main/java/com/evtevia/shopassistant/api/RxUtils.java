/*
 * Each call returns a cold Observable: nothing is sent until subscription, and every subscriber
 * sends its own request. The body is fetched and parsed on an io thread, and each result or error
 * is posted to the main looper.
 */
package com.evtevia.shopassistant.api;

import android.os.Handler;
import android.os.Looper;

import com.easy.module.net.BaseResponse;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a request to the shop server into an Observable: sent through OkGo off the main thread
 * when subscribed, the reply parsed with Gson and delivered on the main thread.
 */
public class RxUtils {
    private static final Gson GSON = new Gson();

    public static <T> Observable<T> request(HttpMethod method, String url, Class<T> clazz) {
        // Passes an empty, mutable parameter map, so the request carries no parameters.
        return request(method, url, clazz, new HashMap<>());
    }

    public static <T> Observable<T> request(HttpMethod method, String url, Class<T> clazz,
                                            Map<String, String> params) {
        // fromCallable runs the blocking fetch and the parse on the io thread and turns any
        // exception from either into onError; delivery then hops to the main looper one posted
        // Runnable at a time.
        return Observable.fromCallable(() -> parse(OkGo.getInstance().request(method, url, params), clazz))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command)));
    }

    /**
     * String asks for the raw body; any other type is parsed from JSON, and a reply whose error
     * code is not 0 fails with the server's message.
     */
    private static <T> T parse(String body, Class<T> clazz) throws Exception {
        if (clazz == String.class) {
            return clazz.cast(body);
        }
        // An empty body parses to null, which fromCallable reports as a NullPointerException
        // instead of a value.
        T result = GSON.fromJson(body, clazz);
        if (result instanceof BaseResponse && ((BaseResponse) result).getError() != 0) {
            throw new Exception(((BaseResponse) result).getMessage());
        }
        return result;
    }
}
