/*
 * Every test drives a builder through send and compares the recorded request line and decoded
 * parameters; exact Map.of equality means a builder that adds an unexpected parameter fails too.
 * Some builders read SpManager values set earlier in the same test, so the order of those writes
 * and calls is part of what is checked.
 */
package com.evtevia.shopassistant.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtevia.shopassistant.AppTestBase;
import com.evtevia.shopassistant.Config;
import com.evtevia.shopassistant.api.chat.ChatServiceApi;
import com.evtevia.shopassistant.api.facepay.FacePayServiceApi;
import com.evtevia.shopassistant.api.goods.GoodsServiceApi;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.utils.SpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/**
 * Method, path and parameters of a few calls of each request builder, and the rules they carry.
 */
public class RequestBuildersTest extends AppTestBase {

    @Test
    public void account() throws Throwable {
        SpManager.putString("session_id", "sess-7");
        // The stored session_id is appended to the captcha URL and followed by a time parameter.
        assertTrue(Config.buildCaptchaUrl().contains("&session-id=sess-7&time="));

        SpManager.putString("api_key", "key-1");
        SpManager.putString("channel_id", "channel-1");
        // This request is built but never sent; only its side effect is checked: api_key,
        // session_id and channel_id must be gone from the shop_assistant preferences afterwards.
        AccountServiceApi.loginWithPassword("owner", "secret");
        Map<String, ?> stored = app.getSharedPreferences("shop_assistant", 0).getAll();
        assertTrue(!stored.containsKey("api_key") && !stored.containsKey("session_id") && !stored.containsKey("channel_id"));

        RecordedRequest request = send(AccountServiceApi.loginWithPassword("owner", "secret"));
        assertEquals("POST /api/site/account/login/post", line(request));
        // Only account and password: nothing from the cleared preferences rides along.
        assertEquals(Map.of("account", "owner", "password", "secret"), params(request));
        request = send(AccountServiceApi.sendVerifyCode("138", true, "s1", "c9"));
        // With true the action is forget; type comes out as mobile, and captcha_code carries the
        // last argument.
        assertEquals(Map.of("account", "138", "session_id", "s1", "action", "forget", "captcha_code", "c9",
                "type", "mobile"), params(request));
        assertEquals("GET /api/site/account/forget", line(send(AccountServiceApi.fetchForgetInfo())));
    }

    @Test
    public void member() throws Throwable {
        RecordedRequest request = send(MemberServiceApi.listMembers("2", "li"));
        assertEquals("GET /shop/manage/member/list", line(request));
        // pagesize 15 is added even though the caller passes none.
        assertEquals(Map.of("page", "2", "keywords", "li", "pagesize", "15"), params(request));
        request = send(MemberServiceApi.changeAgentStatus("m1", false));
        assertEquals("POST /shop/apps/commission/manage/agent/change-status", line(request));
        // false becomes status "-1".
        assertEquals("-1", params(request).get("status"));
        assertEquals("POST /shop/manage/member/recharge/credit", line(send(MemberServiceApi.rechargeMember("m1", "5", "", false))));
    }

    @Test
    public void messageCenter() throws Throwable {
        RecordedRequest request = send(MsgCenterServiceApi.getMessageDetail(7));
        assertEquals("GET /shop/apps/manageapp/manage/message/detail", line(request));
        assertEquals(Map.of("id", "7"), params(request));
        // Messages come 30 to a page, against 15 for members and orders.
        assertEquals("30", params(send(MsgCenterServiceApi.listMessages("1"))).get("pagesize"));
    }

    @Test
    public void orderListWritesItsDefaultsBack() throws Throwable {
        OrderServiceApi.OrderSearchCondition condition = new OrderServiceApi.OrderSearchCondition();
        condition.keywords = "A100";
        // An empty pageSize counts as unset and is replaced by the default.
        condition.pageSize = "";
        RecordedRequest request = send(OrderServiceApi.listOrders("paid", condition));
        assertEquals("GET /shop/manage/order/list/paid", line(request));
        // Unset fields go out with defaults: page 1, pagesize 15, keywords_type order_no, and
        // empty goods_title, member_id and facepay_code_id; the status argument becomes the last
        // path segment.
        assertEquals(Map.of("keywords", "A100", "goods_title", "", "page", "1", "pagesize", "15",
                "keywords_type", "order_no", "member_id", "", "facepay_code_id", ""), params(request));
        // The defaults are also written back into the caller's condition, so it reads 1, 15,
        // order_no and two empty ids afterwards.
        assertEquals("1|15|order_no||", condition.page + "|" + condition.pageSize + "|" + condition.keywordsType
                + "|" + condition.memberId + "|" + condition.facepayCodeId);
        assertEquals("POST /shop/manage/order/op/finish", line(send(OrderServiceApi.payOrFinishOrder("o1", "pw", false))));
    }

    @Test
    public void writeoff() throws Throwable {
        // The same path serves both calls: GET fetches the confirmation, POST submits it.
        assertEquals("GET /shop/manage/order/verify/finish", line(send(WriteoffServiceApi.fetchOrderConfirm("f1"))));
        RecordedRequest request = send(WriteoffServiceApi.submitVerifyFinish("f1", "o1"));
        assertEquals("POST /shop/manage/order/verify/finish", line(request));
        assertEquals(Map.of("finish_code", "f1", "order_id", "o1"), params(request));
        // The booking list uses keyword, singular, where members use keywords.
        assertEquals(Map.of("page", "1", "keyword", "li", "pagesize", "15"),
                params(send(WriteoffServiceApi.fetchBookingList("1", "li"))));
    }

    @Test
    public void chat() throws Throwable {
        RecordedRequest request = send(ChatServiceApi.fetchSession("s5"));
        assertEquals("GET /shop/apps/customer/customer/get-one-session", line(request));
        assertEquals(Map.of("id", "s5"), params(request));
        // true becomes only_online "1".
        assertEquals(Map.of("shop_id", "9", "only_online", "1"), params(send(ChatServiceApi.fetchCustomerList("9", true))));
        assertEquals("POST /shop/apps/customer/customer/search-sessions", line(send(ChatServiceApi.searchSessions("li"))));
    }

    @Test
    public void facePay() throws Throwable {
        assertEquals("GET /shop/apps/facepay/manage/helper/init", line(send(FacePayServiceApi.fetchFacePayInit())));
        RecordedRequest request = send(FacePayServiceApi.deleteFacePayCode("c3"));
        assertEquals("POST /shop/apps/facepay/manage/code/delete", line(request));
        assertEquals(Map.of("id", "c3"), params(request));
    }

    @Test
    public void goodsFollowTheAccountKindAndTheGoodsId() throws Throwable {
        Map<String, String> filter = new HashMap<>(Map.of("page", "1"));
        // With no account_type stored, the default paths are used.
        assertEquals("GET /shop/manage/goods/list", line(send(GoodsServiceApi.getGoodsList(filter))));
        assertEquals("GET /shop/apps/merch/manage/goods/audit-list", line(send(GoodsServiceApi.getGoodsAuditList(filter))));
        // account_type store moves the goods list to the store app; the filter map is passed
        // through unchanged.
        SpManager.putString("account_type", "store");
        RecordedRequest request = send(GoodsServiceApi.getGoodsList(filter));
        assertEquals("GET /shop/apps/store/store/goods/list", line(request));
        assertEquals(filter, params(request));
        // merch changes the audit list to merch-goods-list.
        SpManager.putString("account_type", "merch");
        assertEquals("GET /shop/apps/merch/manage/goods/merch-goods-list", line(send(GoodsServiceApi.getGoodsAuditList(filter))));

        // The goods_id key decides add or edit: absent gives add, present, even empty, gives edit,
        // and the empty value is still sent.
        assertEquals("POST /shop/manage/goods/add", line(send(GoodsServiceApi.saveGoods(new HashMap<>(Map.of("title", "tea"))))));
        request = send(GoodsServiceApi.saveGoods(new HashMap<>(Map.of("goods_id", "", "title", "tea"))));
        assertEquals("POST /shop/manage/goods/edit", line(request));
        assertEquals(Map.of("goods_id", "", "title", "tea"), params(request));
    }

    @Test
    public void shop() throws Throwable {
        RecordedRequest request = send(ShopServiceApi.getTopRank("1", "", "2026-12-01", 1));
        assertEquals("GET /shop/manage/statistics/goods/get-top-good", line(request));
        // The empty second argument adds no parameter at all, while the date is sent as end; the
        // last argument 1 picks the goods path.
        assertEquals(Map.of("type", "1", "end", "2026-12-01"), params(request));
        // 2 picks the member path; null dates are accepted.
        assertEquals("GET /shop/manage/statistics/member/get-top-member", line(send(ShopServiceApi.getTopRank("1", null, null, 2))));
        request = send(ShopServiceApi.getStoreStatisticsScreen("2026-12-01", "2026-12-15"));
        assertEquals("GET /shop/apps/store/manage/store-statistic/get-all-screen", line(request));
        // Both dates are packed into one JSON string under time.
        assertEquals(Map.of("time", "{\"start_time\":\"2026-12-01\",\"end_time\":\"2026-12-15\"}"), params(request));
        // source=assistant is added to the caller's filter.
        assertEquals(Map.of("source", "assistant", "page", "1"),
                params(send(ShopServiceApi.getShopList(new HashMap<>(Map.of("page", "1"))))));
    }
}
