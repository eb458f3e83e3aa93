/*
 * Push setup in two steps: init starts the push client, and register subscribes to the shop server
 * call at once, logging success and leaving any failure to SimpleNetObserver's log.
 */
package com.evtevia.shopassistant.push;

import android.content.Context;
import android.util.Log;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.AccountServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.push.base.Pusher;
import com.pushservice.client.PushClient;

/**
 * The app's Pusher: the push service's client hands out this install's token, which is sent to
 * the shop server as the device token.
 */
public class ServicePusher implements Pusher {

    @Override
    public void init(Context context) {
        PushClient.init(context);
    }

    @Override
    public void register(Context context, String token) {
        // A caller's token wins; only a null one falls back to the token held by the push client.
        String deviceToken = token != null ? token : PushClient.getToken(context);
        // Subscribing here sends the request immediately, and the Disposable is ignored, so it
        // cannot be cancelled.
        AccountServiceApi.setDeviceToken(deviceToken).subscribe(new SimpleNetObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                Log.i("push", "device token registered");
            }
        });
    }
}
