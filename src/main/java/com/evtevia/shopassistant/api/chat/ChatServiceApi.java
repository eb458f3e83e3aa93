/*
 * Wraps the customer-service chat back end: active, history, queued and searched session lists,
 * one session's messages and details, a member's profile, access info and status, order notices
 * and the chat settings. Each static method builds its own HashMap of string parameters when the
 * endpoint takes any. It returns the Observable from RxUtils.request, typed by the bean class it
 * passes, and no state is kept between calls. Most reads use GET, while the two settings saves,
 * the WeChat send and searchSessions use POST.
 */
package com.evtevia.shopassistant.api.chat;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.chat.ChatAccessInfo;
import com.evtevia.shopassistant.bean.chat.CustomerListBean;
import com.evtevia.shopassistant.bean.chat.CustomerSetting;
import com.evtevia.shopassistant.bean.chat.MemberInfo;
import com.evtevia.shopassistant.bean.chat.MemberStatusBean;
import com.evtevia.shopassistant.bean.chat.MessageListBean;
import com.evtevia.shopassistant.bean.chat.OnlineChannelBean;
import com.evtevia.shopassistant.bean.chat.OrderNoticeList;
import com.evtevia.shopassistant.bean.chat.list.ConversationDetailResponse;
import com.evtevia.shopassistant.bean.chat.list.ConversationInitResult;
import com.evtevia.shopassistant.bean.chat.list.ConversationList;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ChatServiceApi {
    /**
     * 初始化基本信息
     */
    public static Observable<ConversationInitResult> fetchConversationInit() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/init",
                ConversationInitResult.class);
    }

    /**
     * 获取会话列表
     */
    public static Observable<ConversationList> fetchSessions(String keywords) {
        // fetchSessions, fetchHistorySessions and searchSessions all send the term under keywords
        // and all parse into ConversationList, so callers can handle their results alike.
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-sessions",
                ConversationList.class, params);
    }

    /**
     * 历史会话列表
     */
    public static Observable<ConversationList> fetchHistorySessions(String keywords) {
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-history-sessions",
                ConversationList.class, params);
    }

    /**
     * 获取消息列表
     */
    public static Observable<MessageListBean> fetchMessages(String lastId, String sessionId) {
        Map<String, String> params = new HashMap<>();
        // last_id and session_id are passed through untouched; their format is set by the caller.
        params.put("last_id", lastId);
        params.put("session_id", sessionId);
        // is_history is fixed at "0", and no parameter lets a caller change it.
        params.put("is_history", "0");
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-messages",
                MessageListBean.class, params);
    }

    /**
     * 客户访问信息
     */
    public static Observable<ChatAccessInfo> fetchMemberAccess(String memberId, String sessionId) {
        // Access info needs both the member id and the session id, unlike fetchMemberInfo, which
        // sends only the member.
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId);
        params.put("session_id", sessionId);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/manage/session/member/get-access", ChatAccessInfo.class,
                params);
    }

    /**
     * 客户资料
     */
    public static Observable<MemberInfo> fetchMemberInfo(String memberId) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/customer/manage/session/member/get-info", MemberInfo.class, params);
    }
    /**
     * 客户设置
     */
    public static Observable<CustomerSetting> fetchCustomerSettings() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-settings",
                CustomerSetting.class);
    }
    /**
     * lastOrderId is sent unchanged as last_order_id.
     */
    public static Observable<OrderNoticeList> fetchOrderNotices(String lastOrderId) {
        Map<String, String> params = new HashMap<>();
        params.put("last_order_id", lastOrderId);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/manage/order/list",
                OrderNoticeList.class, params);
    }

    /**
     * Pairs with fetchOrderNotices; it is sent as a GET with no parameters.
     */
    public static Observable<BaseResponse> clearOrderNotices() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/manage/order/clear",
                BaseResponse.class);
    }

    /**
     * Both settings saves take a map built by the caller, so the keys the assign and system
     * endpoints accept live with the code that fills it.
     */
    public static Observable<BaseResponse> saveAssignSettings(Map<String, String> params) {
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/customer/manage/settings/assign/set",
                BaseResponse.class, params);
    }

    public static Observable<BaseResponse> saveSystemSettings(Map<String, String> params) {
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/customer/manage/settings/system/set",
                BaseResponse.class, params);
    }

    /**
     * priority, from and channel are forwarded as three separate filters, exactly as given.
     */
    public static Observable<ConversationList> fetchQueueSessions(String priority, String from, String channel) {
        Map<String, String> params = new HashMap<>();
        params.put("priority", priority);
        params.put("from", from);
        params.put("channel", channel);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-queue-sessions",
                ConversationList.class, params);
    }

    public static Observable<ConversationDetailResponse> fetchSession(String sessionId) {
        Map<String, String> params = new HashMap<>();
        // The session id goes under the key id here, not session_id as in fetchMessages and
        // fetchMemberAccess.
        params.put("id", sessionId);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-one-session",
                ConversationDetailResponse.class, params);
    }

    public static Observable<OnlineChannelBean> fetchOnlineChannels() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-online-channels",
                OnlineChannelBean.class);
    }

    public static Observable<CustomerListBean> fetchCustomerList(String shopId, boolean onlyOnline) {
        Map<String, String> params = new HashMap<>();
        params.put("shop_id", shopId);
        // The boolean is encoded as a string, so true sends only_online=1 and false sends
        // only_online=0.
        params.put("only_online", onlyOnline ? "1" : "0");
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/manage/customer/list",
                CustomerListBean.class, params);
    }

    public static Observable<MemberStatusBean> fetchMemberStatus(String memberId) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", memberId);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/customer/customer/get-member-status",
                MemberStatusBean.class, params);
    }

    /**
     * id is sent as message_id and content as text. The reply is parsed as MemberStatusBean, the
     * same type fetchMemberStatus returns.
     */
    public static Observable<MemberStatusBean> sendWechatMessage(String id, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("message_id", id);
        params.put("text", content);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/customer/customer/send-wechat-message",
                MemberStatusBean.class, params);
    }

    public static Observable<ConversationList> searchSessions(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keyword);
        // Unlike the other session lists, this one is sent as a POST to its own search endpoint.
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/customer/customer/search-sessions",
                ConversationList.class, params);
    }
}
