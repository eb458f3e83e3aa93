/*
 * Returns a new ServicePusher on every call; nothing is cached here.
 */
package com.evtevia.shopassistant.push.base;

import com.evtevia.shopassistant.push.ServicePusher;

public class PusherFactory {

    public static Pusher create() {
        return new ServicePusher();
    }
}
