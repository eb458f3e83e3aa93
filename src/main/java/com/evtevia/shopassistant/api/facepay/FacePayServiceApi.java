/*
 * Wraps the face-payment management endpoints as static calls that each return the RxJava
 * Observable given by RxUtils.request. The init call passes no parameter map, while reset and
 * delete each POST a single id and expect a BaseResponse.
 */
package com.evtevia.shopassistant.api.facepay;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.facepay.FacePayBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 刷脸支付相关接口
 */
public class FacePayServiceApi {

    /**
     * 获取刷脸支付相关参数
     */
    public static Observable<FacePayBean> fetchFacePayInit() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/facepay/manage/helper/init", FacePayBean.class);
    }

    /**
     * 重置刷脸收款码
     */
    public static Observable<BaseResponse> resetFacePayCode(String id) {
        // A fresh map is built on every call, so calls share no state, and a null id is still put
        // because HashMap accepts null values.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/apps/facepay/manage/code/reset", BaseResponse.class, params);
    }

    /**
     * 删除刷脸收款码
     */
    public static Observable<BaseResponse> deleteFacePayCode(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/apps/facepay/manage/code/delete", BaseResponse.class, params);
    }
}
