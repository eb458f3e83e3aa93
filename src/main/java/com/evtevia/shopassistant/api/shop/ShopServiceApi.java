/*
 * Groups the shop, store, statistics, notice, settings and permission endpoints as static methods.
 * Each one hands an HTTP method, a fixed URL, a response class and an optional string parameter
 * map to RxUtils.request and returns its Observable. Every method here uses GET. Most build a new
 * map per call, but getShopList, getShopStoreInfo and getWriteOffScoreRank take the caller's map
 * instead, and getShopList writes into it. getTopRank and getStoreStatistics leave optional inputs
 * out of the map, and getTopRank picks its endpoint from an int flag.
 */
package com.evtevia.shopassistant.api.shop;

import android.text.TextUtils;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.account.PowerBean;
import com.evtevia.shopassistant.bean.number.GoodChartBean;
import com.evtevia.shopassistant.bean.number.GoodsPayBean;
import com.evtevia.shopassistant.bean.number.StaticIndexBean;
import com.evtevia.shopassistant.bean.number.StoreStatisticsBean;
import com.evtevia.shopassistant.bean.number.StoreStatisticsScreenBean;
import com.evtevia.shopassistant.bean.shop.AppListBean;
import com.evtevia.shopassistant.bean.shop.NoticeListBean;
import com.evtevia.shopassistant.bean.shop.SettingsBean;
import com.evtevia.shopassistant.bean.shop.ShopDatasBean;
import com.evtevia.shopassistant.bean.shop.ShopListBean;
import com.evtevia.shopassistant.bean.shop.ShopStoreInfoBean;
import com.evtevia.shopassistant.bean.shop.StoreDashboardBean;
import com.evtevia.shopassistant.bean.shop.StoreDatasBean;
import com.evtevia.shopassistant.bean.shop.StoreDealInfoBean;
import com.evtevia.shopassistant.bean.shop.StoreOrdersBean;
import com.evtevia.shopassistant.bean.shop.WriteOffScoreBean;
import com.evtevia.shopassistant.bean.store.RemoteVersionData;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class ShopServiceApi {

    /**
     * 检测应用更新
     */
    public static Observable<RemoteVersionData> checkAppUpdate() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/manageapp/manage/update/check", RemoteVersionData.class);

    }

    /**
     * 获取所属店铺列表
     */
    public static Observable<ShopListBean> getShopList(Map<String, String> params) {
        // The caller's map is changed in place: source=assistant is added, overwriting any
        // existing source entry. The map must therefore be mutable, and it keeps the entry after
        // the call.
        params.put("source", "assistant");
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/api/site/account/shops/list", ShopListBean.class, params);
    }


    /**
     * 获取店铺简介
     */
    public static Observable<ShopStoreInfoBean> getShopStoreInfo(Map<String, String> params) {
        // The caller's map is forwarded untouched, and no source entry is added here, unlike
        // getShopList.
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/api/site/account/shops/index/shop-info", ShopStoreInfoBean.class, params);
    }

    /**
     * 切换店铺
     */
    public static Observable<BaseResponse> switchShop(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // enter_flag is always "1" when switching shop, while switchStore below sends only the id.
        params.put("enter_flag", "1");
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/api/site/account/shops/switch", BaseResponse.class, params);
    }

    /**
     * 切换门店
     */
    public static Observable<BaseResponse> switchStore(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/api/site/account/shops/switch-store", BaseResponse.class, params);
    }


    /**
     * 获取店铺概况
     */
    public static Observable<StoreDashboardBean> getStoreDashboard() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/dashboard", StoreDashboardBean.class);
    }

    /**
     * 检测店铺是否有客户
     */
    public static Observable<BaseResponse> hasCustomer() {
        // Only a BaseResponse is expected, so the caller reads the answer from that generic
        // wrapper.
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/dashboard/has-customer", BaseResponse.class);
    }

    /**
     * 获取店铺交易统计
     */
    public static Observable<StoreDealInfoBean> getStoreDealInfo(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/dashboard/deal-info", StoreDealInfoBean.class, params);
    }

    /**
     * 店铺订单统计
     */
    public static Observable<StoreOrdersBean> getStoreOrders() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/order/index", StoreOrdersBean.class);
    }

    /**
     * 首页统计数据
     */
    public static Observable<StaticIndexBean> getStaticIndex(String isYesterday) {
        Map<String, String> params = new HashMap<>();
        // isYesterday is passed through as a string, so the caller decides its exact value.
        params.put("is_yesterday", isYesterday);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/statistics/index", StaticIndexBean.class, params);
    }


    /**
     * 首页商品、订单概况。
     */
    public static Observable<GoodsPayBean> getGoodsPayNumber(String date) {
        Map<String, String> params = new HashMap<>();
        // date is sent exactly as given, with no format check in this method.
        params.put("date", date);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/statistics/goods/number", GoodsPayBean.class, params);
    }

    /**
     * 获取订单折线图
     */
    public static Observable<GoodChartBean> getGoodChart(String start, String end) {
        Map<String, String> params = new HashMap<>();
        params.put("start", start);
        params.put("end", end);
        // start and end are both put even when null or empty, unlike getTopRank, which drops empty
        // bounds.
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/statistics/goods/chart", GoodChartBean.class, params);
    }

    /**
     * 交易数据统计
     */
    public static Observable<ShopDatasBean> getShopTradeDatas(String start, String end) {
        Map<String, String> params = new HashMap<>();
        params.put("start", start);
        params.put("end", end);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/statistics/trade", ShopDatasBean.class, params);
    }

    /**
     * 门店按日统计数据
     */
    public static Observable<StoreDatasBean> getStoreDatas(String start, String end, String type) {
        Map<String, String> params = new HashMap<>();
        // The range goes out as the indexed keys time[0] and time[1], with start first.
        // screen_type is fixed to day, and the caller's type becomes screen_condition.
        params.put("time[0]", start);
        params.put("time[1]", end);
        params.put("screen_type", "day");
        params.put("screen_condition", type);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/store/store-statistic/get-daily-data", StoreDatasBean.class, params);
    }


    /**
     * 获取公告列表
     */
    public static Observable<NoticeListBean> getNoticeList(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        // Page size is fixed at "15", and only the page number varies between calls.
        params.put("pagesize", "15");
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/site/notice/list", NoticeListBean.class, params);
    }

    /**
     * 获取站点设置
     */
    public static Observable<SettingsBean> getSettings() {

        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/api/site/settings/get", SettingsBean.class);
    }

    /**
     * 获取当前用户权限
     */
    public static Observable<PowerBean> getPermissions() {

        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/perm/get", PowerBean.class);
    }

    /**
     * 获取总付款金额
     */
    public static Observable<BaseResponse> getAllPayPrice() {

        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/statistics/trade/get-all-pay-price", BaseResponse.class);
    }

    /**
     * 获取商品或会员排名
     */
    public static Observable<String> getTopRank(String type, String start, String end, int sign) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // TextUtils.isEmpty treats null and zero-length text alike, so a missing start or end is
        // left out of the query rather than sent blank.
        if (!TextUtils.isEmpty(start)) {
            params.put("start", start);
        }
        if (!TextUtils.isEmpty(end)) {
            params.put("end", end);
        }
        /* sign  1:商品排名  其他:会员排名  */
        String apiUrl = sign == 1
                ? "https://www.shop.example/shop/manage/statistics/goods/get-top-good"
                : "https://www.shop.example/shop/manage/statistics/member/get-top-member";
        // Only sign 1 reaches the goods ranking, and any other int, such as 0 or 2, selects the
        // member ranking. The response is requested as a raw String, so any further decoding
        // happens in the caller.
        return RxUtils.request(HttpMethod.GET, apiUrl, String.class, params);
    }

    /**
     * 门店统计详情
     */
    public static Observable<StoreStatisticsBean> getStoreStatistics(String type) {
        Map<String, String> params = new HashMap<>();
        // A null type leaves the map empty, so the detail request then carries no type parameter.
        // An empty string, however, is still sent.
        if (type != null) {
            params.put("type", type);
        }
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/store/store-statistic/detail", StoreStatisticsBean.class, params);
    }

    /**
     * 门店统计筛选数据，时间段以 JSON 传递
     */
    public static Observable<StoreStatisticsScreenBean> getStoreStatisticsScreen(String start, String end) {
        // The time range is built by hand as a JSON object string, with start and end inserted as
        // given. For example, start "a" and end "b" give {"start_time":"a","end_time":"b"}, which
        // is sent as the single time parameter.
        String timeJson = "{\"start_time\":\"" + start + "\",\"end_time\":\"" + end + "\"}";
        Map<String, String> params = new HashMap<>();
        params.put("time", timeJson);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/manage/store-statistic/get-all-screen", StoreStatisticsScreenBean.class, params);
    }

    //获取店铺应用权限
    public static Observable<AppListBean> getAppList() {
        // App permissions come from a different path than getPermissions and are typed as
        // AppListBean.
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/manage/perm/has", AppListBean.class);
    }

    //核销积分排名
    public static Observable<WriteOffScoreBean> getWriteOffScoreRank(Map<String, String> params) {
        // Filters for the verify rank come entirely from the caller's map, which is forwarded
        // unchanged.
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/store/store-statistic/verify-rank", WriteOffScoreBean.class, params);
    }
}
