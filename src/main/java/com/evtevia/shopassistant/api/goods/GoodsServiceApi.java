/*
 * Exposes the goods endpoints as static methods that each pass an HTTP method, a fixed URL and a
 * response bean class, with an optional string parameter map, to RxUtils.request and return its
 * Observable. No state is kept between calls. Each call either builds its own map or forwards the
 * caller's. Three methods choose their endpoint at call time: the goods list and audit list by the
 * account type that SpManager reports, and saving by whether a goods_id key is present.
 */
package com.evtevia.shopassistant.api.goods;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.goods.GoodsAuditListBean;
import com.evtevia.shopassistant.bean.goods.GoodsGroupListBean;
import com.evtevia.shopassistant.bean.goods.GoodsListBean;
import com.evtevia.shopassistant.bean.goods.GoodsParamsItemListBean;
import com.evtevia.shopassistant.bean.goods.GoodsStoreBean;
import com.evtevia.shopassistant.bean.goods.GoodsStoreOptionListBean;
import com.evtevia.shopassistant.bean.goods.GoodsTemplateBean;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class GoodsServiceApi {
    //商品列表接口
    public static Observable<GoodsListBean> getGoodsList(Map<String, String> params) {
        // When SpManager.isStoreAccount() is true, goods come from the store module's list
        // endpoint. Every other account falls through to the general management list, and the
        // caller's params are forwarded unchanged to either one.
        if (SpManager.isStoreAccount()) {
            //门店账号
            return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/store/goods/list", GoodsListBean.class, params);
        } else {
            return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/goods/list", GoodsListBean.class, params);
        }

    }

    //获取商品增加接口数据
    public static Observable<GoodsTemplateBean> getGoodsAddTemplate() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/goods/add", GoodsTemplateBean.class);
    }

    //获取商品编辑接口数据 参数：{goods_id}
    public static Observable<GoodsTemplateBean> getGoodsEditTemplate(String goodsId) {
        // The edit template is fetched by GET on the same path that saveGoods POSTs to when a
        // goods_id key is present.
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/goods/edit", GoodsTemplateBean.class, params);
    }

    //商品保存
    public static Observable<BaseResponse> saveGoods(Map<String, String> params) {

        // containsKey decides the route, not the value. A map holding goods_id, even with a null
        // or empty value, is sent to edit. Only a map without that key creates new goods via add.
        if (params.containsKey("goods_id")) {
            return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/manage/goods/edit", BaseResponse.class, params);

        } else {
            return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/manage/goods/add", BaseResponse.class, params);
        }

    }

    //获取门店商品编辑数据
    public static Observable<GoodsStoreBean> getStoreGoodsEdit(String goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/store/goods/edit", GoodsStoreBean.class, params);
    }

    //获取门店商品规格
    public static Observable<GoodsStoreOptionListBean> getStoreGoodsOptions(String goodsId) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/store/goods/get-goods-option", GoodsStoreOptionListBean.class, params);
    }

    //门店商品编辑保存
    public static Observable<GoodsStoreBean> editStoreGoods(Map<String, String> params) {
        // Unlike the other saves, this one returns a GoodsStoreBean rather than a plain
        // BaseResponse, and the caller's map is forwarded as is.
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/apps/store/store/goods/edit-goods", GoodsStoreBean.class, params);
    }

    //商品删除 参数：{goods_ids}[必填]商品id
    public static Observable<BaseResponse> deleteGoods(String goodsIds) {
        // A Map<String, String> holds one value per key, so several ids must already be combined
        // by the caller into the one goods_ids string.
        Map<String, String> params = new HashMap<>();
        params.put("goods_ids", goodsIds);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/manage/goods/change-delete", BaseResponse.class, params);
    }

    //商品上下架 参数：{goods_ids:商品id,status:上下架状态}
    public static Observable<BaseResponse> setGoodsOnSaleAndStock(String goodsId, boolean status) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_ids", goodsId);
        // A status of true is sent as "1" and false as "0". The key is goods_ids, the same as in
        // deleteGoods, even though the argument is named goodsId.
        params.put("status", status ? "1" : "0");
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/manage/goods/change-on-sale-and-stock", BaseResponse.class, params);
    }

    //批量商品规格上下架 参数：{ids:商品规格id,field:操作字段,value:状态,has_option:是否多规格}
    public static Observable<BaseResponse> batchEditGoodsOption(String goodsId, boolean status, String hasOption) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", goodsId);
        // field is fixed to "status", so this call can only change that flag. For example, status
        // false with hasOption "1" posts ids, field=status, value=0 and has_option=1.
        params.put("field", "status");
        /* 1启用 0不启用 */
        params.put("value", status ? "1" : "0");

        // hasOption is forwarded exactly as given, with no conversion, unlike the boolean status.
        params.put("has_option", hasOption);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/apps/store/store/goods/batch-edit-option", BaseResponse.class, params);
    }

    //商品回收 参数：{goods_ids}[必填]商品ids
    public static Observable<BaseResponse> recycleGoods(String goodsIds) {
        // Recycle, delete and real delete all post the same goods_ids parameter and differ only in
        // their endpoint path.
        Map<String, String> params = new HashMap<>();
        params.put("goods_ids", goodsIds);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/manage/goods/change-recycle", BaseResponse.class, params);
    }

    //商品彻底删除 参数：{goods_ids}[必填]商品ids
    public static Observable<BaseResponse> realDeleteGoods(String goodsIds) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_ids", goodsIds);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/manage/goods/change-real-delete", BaseResponse.class, params);
    }

    //商品推广
    public static Observable<BaseResponse> generalizeGoods(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/goods/generalize", BaseResponse.class, params);
    }

    //商品审核列表
    public static Observable<GoodsAuditListBean> getGoodsAuditList(Map<String, String> params) {

        // Merchant accounts get their goods list from merch-goods-list, and any other account gets
        // audit-list. Both receive the caller's params unchanged.
        if (SpManager.isMerchAccount()) {
            return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/merch/manage/goods/merch-goods-list", GoodsAuditListBean.class, params);
        } else {
            return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/merch/manage/goods/audit-list", GoodsAuditListBean.class, params);
        }


    }

    //商品审核 拒绝
    public static Observable<BaseResponse> refuseGoods(String goodsId, String refuseReason) {
        // refuseReason is put without any check, so a null or empty reason is still sent under
        // refuse_reason.
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("refuse_reason", refuseReason);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/apps/merch/manage/goods/refuse", BaseResponse.class, params);
    }

    //商品审核 同意
    public static Observable<BaseResponse> agreeGoods(String goodsId, String groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        // The groupId passed on approval goes out as group_id together with the goods_id.
        params.put("group_id", groupId);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/apps/merch/manage/goods/agree", BaseResponse.class, params);
    }

    //获取分类列表
    public static Observable<GoodsGroupListBean> getGoodsGroupList() {
        Map<String, String> params = new HashMap<>();
        // The only parameter is pager, always the string "0", built from the int 0 by string
        // concatenation.
        params.put("pager", 0 + "");
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/goods/group/list", GoodsGroupListBean.class, params);
    }

    //获取商品详情参数。
    public static Observable<GoodsParamsItemListBean> getGoodsParamsEdit(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/goods/params/edit", GoodsParamsItemListBean.class, params);
    }
}
