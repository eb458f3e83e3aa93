/*
 * Wraps the shop's member endpoints as static methods that return RxJava Observables built by
 * RxUtils.request. They cover the member list, details and trades, distributor status, deletion
 * and manual commission, balance or credit recharge, coupon listing and sending, and member
 * levels. Each method puts its arguments as strings into a new map and adds fixed values such as
 * page sizes for the paged endpoints. Reads use GET and changes use POST, and nothing is sent
 * until the Observable is subscribed.
 */
package com.evtevia.shopassistant.api;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.member.CouponCanAddListBean;
import com.evtevia.shopassistant.bean.member.MemberCouponListBean;
import com.evtevia.shopassistant.bean.member.MemberDealBean;
import com.evtevia.shopassistant.bean.member.MemberInfoBean;
import com.evtevia.shopassistant.bean.member.MemberLevelSimpleListBean;
import com.evtevia.shopassistant.bean.member.MemberListBean;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class MemberServiceApi {

    /**
     * 会员列表
     */
    public static Observable<MemberListBean> listMembers(String page, String keywords) {
        // Pages hold 15 members; page is the caller's string, for example "2" for members 16 to
        // 30.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("keywords", keywords);
        params.put("pagesize", "15");
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/member/list", MemberListBean.class, params);
    }

    /**
     * 会员信息
     */
    public static Observable<MemberInfoBean> getMemberInfo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/member/get", MemberInfoBean.class, params);
    }

    /**
     * 会员交易
     */
    public static Observable<MemberDealBean> getMemberTrade(String member_id) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/member/get-trade", MemberDealBean.class, params);
    }

    /**
     * 取消/启用分销
     */
    public static Observable<BaseResponse> changeAgentStatus(String member_id, boolean enable) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        // The flag maps to the values named in the comment below: true sends 1, false sends -1.
        params.put("status", enable ? "1" : "-1");
        // 取消分销：-1   启用分销：1
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/commission/manage/agent/change-status", BaseResponse.class, params);
    }

    /**
     * 删除分销商
     */
    public static Observable<BaseResponse> deleteAgent(String member_id ) {
        // Only the member id is sent, to the same commission agent path as changeAgentStatus.
        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/commission/manage/agent/delete", BaseResponse.class, params);
    }

    /**
     * 分销商手动佣金
     */
    public static Observable<BaseResponse> applyManualCommission(String member_id ) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/commission/manage/agent/manual-commission", BaseResponse.class, params);
    }


    /**
     * 充值/扣除 余额、积分
     */
    public static Observable<BaseResponse> rechargeMember(String member_id, String sum,
                                                          String remark, boolean isBalance) {
        // The same three fields go to one of two endpoints: isBalance true posts to the balance
        // recharge, false to the credit one. sum is passed unchanged as a string, and this method
        // does no sign or range check on it.
        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        params.put("sum", sum);
        params.put("remark", remark);
        return RxUtils.request(HttpMethod.POST,
                isBalance ? "https://shop.example/shop/manage/member/recharge/balance"
                        : "https://shop.example/shop/manage/member/recharge/credit", BaseResponse.class, params);
    }

    /**
     * 已添加优惠券
     */
    public static Observable<MemberCouponListBean> listMemberCoupons(String member_id, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        params.put("page", page);
        // Pages of 15 records, with status fixed to 0.
        params.put("pagesize", "15");
        params.put("status", "0");
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/member/coupon/record", MemberCouponListBean.class, params);
    }

    /**
     * 可添加优惠券列表
     */
    public static Observable<CouponCanAddListBean> listCouponsToAdd(String member_id, String page, String keywords) {
        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        params.put("page", page);
        params.put("keywords", keywords);
        // Pages of 50, larger than the member list's 15, filtered by keywords.
        params.put("pagesize", "50");
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/member/coupon/list", CouponCanAddListBean.class, params);
    }

    /**
     * 发送优惠券
     */
    public static Observable<BaseResponse> sendCoupon(Map<String,String> params) {
        // The caller builds the whole parameter map, and it is passed through as is.
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/manage/member/coupon/send", BaseResponse.class, params);
    }

    /**
     * 会员等级列表
     */
    public static Observable<MemberLevelSimpleListBean> listMemberLevels() {
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/member/level/simple-list", MemberLevelSimpleListBean.class);
    }

    /**
     * 变更会员等级
     */
    public static Observable<BaseResponse> changeMemberLevel(String member_id, String level_id) {
        // Posts the member id together with the target level id, for example one taken from
        // listMemberLevels.
        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        params.put("level_id", level_id);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/manage/member/change-level", BaseResponse.class, params);
    }
}
