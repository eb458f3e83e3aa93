/*
 * Wraps the message center endpoints as RxJava Observables from RxUtils.request: a paged message
 * list, the detail of one message, and clearing all messages.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.msgCenter.MsgCenterDetailBean;
import com.evtevia.shopassistant.bean.msgCenter.MsgCenterListBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MsgCenterServiceApi {

    /**
     * 消息列表
     */
    public static Observable<MsgCenterListBean> listMessages(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        // Pages hold 30 messages; page is the caller's string, for example "1" for the first page.
        params.put("pagesize", "30");

        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/manageapp/manage/message/list", MsgCenterListBean.class, params);
    }

    /**
     * 消息详情
     */
    public static Observable<MsgCenterDetailBean> getMessageDetail(int id) {
        Map<String, String> params = new HashMap<>();
        // The numeric id is converted with String.valueOf, so 42 becomes "42".
        params.put("id", String.valueOf(id));

        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/manageapp/manage/message/detail", MsgCenterDetailBean.class, params);
    }

    /**
     * 清除所有消息
     */
    public static Observable<BaseResponse> clearMessages() {
        // Clearing uses GET with no parameters, while the other changing calls in these classes
        // use POST.
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/manageapp/manage/message/clear", BaseResponse.class);
    }
}
