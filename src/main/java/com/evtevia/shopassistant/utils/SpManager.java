/*
 * Static helpers over the single preferences file shop_assistant, fetched afresh on each call from
 * InitApp.appContext, so that field must be set before any method here runs. Reads give defaults
 * for missing keys, and writes use apply, so they are visible in memory at once and reach disk
 * later.
 */
package com.evtevia.shopassistant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtevia.shopassistant.InitApp;

/**
 * 本地存储。Every call reads the app's preferences through InitApp.appContext, so it works from
 * the first line of InitApp.onCreate, before init() has run.
 */
public class SpManager {
    private static final String SP_NAME = "shop_assistant";
    private static final String KEY_API_KEY = "api_key";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_CHANNEL_ID = "channel_id";
    /**
     * 账号类型：merch 多商户，store 门店，其他为店铺
     */
    private static final String KEY_ACCOUNT_TYPE = "account_type";

    /**
     * Starts loading the preferences from disk, so later reads do not wait for it.
     */
    public static void init() {
        sp();
    }

    private static SharedPreferences sp() {
        // Android caches the instance per file name, so repeated calls return the same object
        // rather than reloading it.
        return InitApp.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getApiKey() {
        // An unset key yields an empty string, never null; the session and device ids work the
        // same way.
        return sp().getString(KEY_API_KEY, "");
    }

    public static String getSessionId() {
        return sp().getString(KEY_SESSION_ID, "");
    }

    public static String getDeviceId() {
        return sp().getString(KEY_DEVICE_ID, "");
    }

    /**
     * Removes the api key and session id only; device id, channel id and account type stay.
     */
    public static void clearTokens() {
        sp().edit().remove(KEY_API_KEY).remove(KEY_SESSION_ID).apply();
    }

    public static void clearChannelId() {
        sp().edit().remove(KEY_CHANNEL_ID).apply();
    }

    /**
     * An unset account type is neither merch nor store.
     */
    public static boolean isMerchAccount() {
        return "merch".equals(sp().getString(KEY_ACCOUNT_TYPE, ""));
    }

    public static boolean isStoreAccount() {
        return "store".equals(sp().getString(KEY_ACCOUNT_TYPE, ""));
    }
}
