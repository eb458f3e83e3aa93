/*
 * Builds the requests for each write-off (verification) operation of the shop back end: scanned
 * order codes, bookings, count-based goods and service coupons. Every method is static and keeps
 * no state. Each fills a fresh HashMap of string parameters where the endpoint needs them, then
 * hands the HTTP method, the endpoint and the response bean class to RxUtils.request and returns
 * that Observable. Most areas pair a lookup or confirm step with a paged record list and a
 * statistics call. The list calls fix the page size in code, so callers pass only a page number
 * and a search term.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.writeoff.OrderConfirmBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingErrorBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingRecordCountBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingRecordListBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffCouponBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffCouponRecordBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffRecordCountBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffRecordListBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsRecordCountBean;
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsRecordListBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class WriteoffServiceApi {
    /**
     * 获取核销记录
     */
    public static Observable<WriteoffRecordListBean> fetchVerifyLog(String page, String search) {
        // A new map per call keeps requests independent, and page is passed on as the caller's
        // string, for example "2" for the second page.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("search", search);
        // The page size is fixed at 15 here and in the booking and count-goods lists, but at 20
        // for the coupon logs, so any paging maths on the caller's side must match the list it
        // reads.
        params.put("pagesize", "15");
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/manage/order/verify/verify-log",
                WriteoffRecordListBean.class, params);
    }
    /**
     * 核销记录统计
     */
    public static Observable<WriteoffRecordCountBean> fetchVerifyCount() {
        // With no parameters the overload without a map is used; the bean class alone sets the
        // Observable's element type.
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/manage/order/verify/verify-count",
                WriteoffRecordCountBean.class);
    }
    /**
     *扫码核销
     */
    public static Observable<OrderConfirmBean> fetchOrderConfirm(String finishCode) {
        // This call shares its endpoint with submitVerifyFinish, and the two differ only by HTTP
        // method and by the order_id the POST adds. Changing the method on either side changes
        // which request the server receives.
        Map<String, String> params = new HashMap<>();
        params.put("finish_code", finishCode);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/manage/order/verify/finish",
                OrderConfirmBean.class, params);
    }

    /**
     * 扫码核销
     */
    public static Observable<BaseResponse> submitVerifyFinish(String finishCode, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("finish_code", finishCode);
        params.put("order_id", orderId);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/manage/order/verify/finish",
                BaseResponse.class, params);
    }

    /**
     * 预约核销
     */
    public static Observable<WriteoffBookingErrorBean> submitBookingFinishMobile(String finishCode, String orderId) {
        // Unlike submitBookingFinish, this booking finish sends no password, uses its own mobile
        // endpoint and parses the reply into WriteoffBookingErrorBean rather than BaseResponse.
        Map<String, String> params = new HashMap<>();
        params.put("finish_code", finishCode);
        params.put("order_id", orderId);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/booking/manage/index/finish-mobile",
                WriteoffBookingErrorBean.class, params);
    }
    /**
     * 批量预约核销
     */
    public static Observable<BaseResponse> submitBatchBooking(String orderId, String password) {
        // Only order_id and password are sent, so how several bookings are packed into the one
        // order_id string is up to the caller.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("password", password);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/booking/manage/index/listbatch",
                BaseResponse.class, params);
    }
    /**
     * 预约核销
     */
    public static Observable<BaseResponse> submitBookingFinish(String finishCode, String orderId,String password) {
        // The order of these puts has no effect on what is sent, because HashMap does not keep
        // insertion order.
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        params.put("finish_code", finishCode);
        params.put("order_id", orderId);
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/booking/manage/index/finish",
                BaseResponse.class, params);
    }
    /**
     * 预约核销统计
     */
    public static Observable<WriteoffBookingRecordCountBean> fetchBookingStatistics() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/booking/manage/index/liststatistic",
                WriteoffBookingRecordCountBean.class);
    }
    /**
     * 预约核销记录
     */
    public static Observable<WriteoffBookingRecordListBean> fetchBookingList(String page, String keywords) {
        // The search term goes under the key keyword here, while the verify log and count-goods
        // lists use search, so the keys are not interchangeable between lists.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("keyword", keywords);
        params.put("pagesize", "15");
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/booking/manage/index/listbookingmobile",
                WriteoffBookingRecordListBean.class, params);
    }
    /**
     * 获取计次商品核销详情
     */
    public static Observable<WriteoffTimeGoodsBean> fetchTimeGoodsWriteoffInfo(String code,String other) {
        // Both code and other are forwarded unchanged; this class gives other no fixed meaning.
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("other",other);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/timegoods/manage/check/writeoff-info",
                WriteoffTimeGoodsBean.class, params);
    }

    /**
     * 提交计次商品核销
     */
    public static Observable<BaseResponse> submitTimeGoodsWriteoff(Map<String, String> params) {
        // The caller builds the whole parameter map, so the keys this endpoint expects are defined
        // wherever that map is filled, not here.
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/apps/timegoods/manage/check/wxapp-writeoff",
                BaseResponse.class, params);
    }
    /**
     * 计次商品核销记录
     */
    public static Observable<WriteoffTimeGoodsRecordListBean> fetchTimeGoodsWriteoffList(String page, String keywords) {
        // This uses the same fixed page size of 15 as the verify log, and the term goes under
        // search.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("search", keywords);
        params.put("pagesize", "15");
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/timegoods/manage/check/list",
                WriteoffTimeGoodsRecordListBean.class, params);
    }
    /**
     * 计次商品核销统计
     */
    public static Observable<WriteoffTimeGoodsRecordCountBean> fetchTimeGoodsWriteoffStatistics() {
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/apps/timegoods/manage/check/statistics",
                WriteoffTimeGoodsRecordCountBean.class);
    }
    /**
     * 服务核销
     */
    public static Observable<WriteoffCouponBean> fetchCouponWriteoffInfo(String code) {
        // This is the coupon lookup for a scanned code; the confirming POST is
        // submitCouponWriteoff, which takes a map the caller builds.
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/manage/member/coupon/get-verify-info",
                WriteoffCouponBean.class, params);
    }

    /**
     * 服务券确认核销
     */
    public static Observable<BaseResponse> submitCouponWriteoff(Map<String, String> params) {
        return RxUtils.request(HttpMethod.POST, "https://shop.example/shop/manage/member/coupon/confirm-verify",
                BaseResponse.class, params);
    }

    /**
     * 服务核销记录
     */
    public static Observable<WriteoffCouponRecordBean> fetchCouponWriteoffLogs(String page) {
        // Only a page number is accepted, with no search term. With 20 per page, the third page
        // starts after 40 records if pages count from 1.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize","20");
        return RxUtils.request(HttpMethod.GET, "https://shop.example/shop/manage/member/coupon/get-verify-logs",
                WriteoffCouponRecordBean.class, params);
    }


}
