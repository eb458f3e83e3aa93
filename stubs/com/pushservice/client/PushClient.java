/*
 * Stand-in for the push service's client SDK, which is not served: registering this install
 * makes a token for it and keeps it, as the real service would hand one out.
 */
package com.pushservice.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushClient {
    private static final String KEY_TOKEN = "token";

    /**
     * Registers this install; its token is made once and kept.
     */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(KEY_TOKEN)) {
            sp.edit().putString(KEY_TOKEN, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /**
     * This install's token, or null before init.
     */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push_client", Context.MODE_PRIVATE);
    }
}
