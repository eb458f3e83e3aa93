/*
 * Wraps the shop's order endpoints as RxJava Observables from RxUtils.request: filtered order
 * lists, details, price changes, shipping, payment or completion, pickup and remarks. Several URLs
 * are shared by a GET that loads the current data and a POST that submits the change, for example
 * change-price, send and remark. OrderSearchCondition is the mutable filter holder that listOrders
 * reads and fills with defaults.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.order.OrderChangePriceListBean;
import com.evtevia.shopassistant.bean.order.OrderDetailBean;
import com.evtevia.shopassistant.bean.order.OrderListBean;
import com.evtevia.shopassistant.bean.order.OrderRemarksListBean;
import com.evtevia.shopassistant.bean.order.OrderSendInfoBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class OrderServiceApi {

    /**
     * 订单列表，listtype拼接在地址末尾
     */
    public static Observable<OrderListBean> listOrders(String listtype, OrderSearchCondition info) {
        // info must not be null. keywords and goodsTitle are sent without defaults, while missing
        // filters below are filled in on info itself, so the defaults stay in the caller's object
        // for later calls.
        Map<String, String> params = new HashMap<>();
        params.put("keywords", info.keywords);
        params.put("goods_title", info.goodsTitle);
        // Only null is replaced here, so page "" is sent as "", whereas the fields below also
        // replace empty strings. Example: pageSize "" becomes "15" and keywordsType null becomes
        // order_no.
        if (info.page == null) {
            info.page = "1";
        }
        params.put("page", info.page);
        if (info.pageSize == null || info.pageSize.length() <= 0) {
            info.pageSize = "15";
        }
        params.put("pagesize", info.pageSize);
        if (info.keywordsType == null || info.keywordsType.length() <= 0) {
            info.keywordsType = "order_no";
        }
        params.put("keywords_type", info.keywordsType);
        // Missing member and face-pay code ids become empty strings, so both keys are always in
        // the map.
        if (info.memberId == null || info.memberId.length() <= 0) {
            info.memberId = "";
        }
        params.put("member_id", info.memberId);
        if (info.facepayCodeId == null || info.facepayCodeId.length() <= 0) {
            info.facepayCodeId = "";
        }
        params.put("facepay_code_id", info.facepayCodeId);
        // listtype is appended as a path segment, so listtype "all" requests .../order/list/all.
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/order/list/" + listtype, OrderListBean.class, params);
    }

    /**
     * 订单详情
     */
    public static Observable<OrderDetailBean> getOrderDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/order/detail/one", OrderDetailBean.class, params);
    }

    /**
     * 改价初始化
     */
    public static Observable<OrderChangePriceListBean> getChangePriceInfo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Loads the data for a price change with GET; changeOrderPrice posts the result to the
        // same URL.
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/order/op/change-price", OrderChangePriceListBean.class, params);
    }

    /**
     * 改价
     */
    public static Observable<BaseResponse> changeOrderPrice(Map<String, String> params) {
        // The caller supplies every field of the price change.
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/manage/order/op/change-price", BaseResponse.class, params);
    }

    /**
     * 发货 - 获取订单发货数据
     */
    public static Observable<OrderSendInfoBean> getSendInfo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Same GET-then-POST pairing as the price change: this loads the shipping data and
        // sendOrder posts it.
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/order/op/send", OrderSendInfoBean.class, params);
    }

    /**
     * 订单发货
     */
    public static Observable<BaseResponse> sendOrder(Map<String, String> values) {
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/manage/order/op/send", BaseResponse.class, values);
    }

    /**
     * 确认付款/完成
     */
    public static Observable<BaseResponse> payOrFinishOrder(String id, String password, boolean isPay) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("password", password);
        // isPay true posts to pay and false posts to finish, with the same id and password fields.
        return RxUtils.request(HttpMethod.POST,
                isPay ? "https://shop.example/shop/manage/order/op/pay"
                        : "https://shop.example/shop/manage/order/op/finish", BaseResponse.class, params);
    }

    /**
     * 订单核销
     */
    public static Observable<BaseResponse> fetchOrder(String id, String password, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("password", password);
        params.put("mobile", mobile);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/manage/order/op/fetch", BaseResponse.class, params);
    }

    /**
     * 获取备注列表
     */
    public static Observable<OrderRemarksListBean> getOrderRemarks(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Remarks are read here with GET and added by addOrderRemark with POST on the same URL.
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/order/op/remark", OrderRemarksListBean.class, params);
    }

    /**
     * 添加备注
     */
    public static Observable<BaseResponse> addOrderRemark(String id, String remark) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("remark", remark);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/manage/order/op/remark", BaseResponse.class, params);
    }

    /**
     * Plain public fields, all strings. listOrders writes defaults back into them, so a reused
     * instance keeps those defaults.
     */
    public static class OrderSearchCondition {
        public String keywords;
        public String goodsTitle;
        public String page;
        public String pageSize;
        public String keywordsType;
        public String memberId;
        public String facepayCodeId;
    }
}
