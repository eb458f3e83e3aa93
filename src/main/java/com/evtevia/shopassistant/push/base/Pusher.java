package com.evtevia.shopassistant.push.base;

import android.content.Context;

/**
 * 推送
 */
public interface Pusher {

    /**
     * Starts the push service's client for this install.
     */
    void init(Context context);

    /**
     * Sends this install's push token to the shop server; a null token is taken from the push
     * service's client.
     */
    void register(Context context, String token);
}
