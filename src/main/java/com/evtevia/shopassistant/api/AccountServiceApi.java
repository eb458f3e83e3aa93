/*
 * Wraps each account endpoint of the shop server as a static method that returns an RxJava
 * Observable. The endpoints cover login init and session id, password and WeChat logins, WeChat
 * binding, QR code confirmation, password recovery, profile and password changes, logout, push
 * token registration and the user agreement. Where arguments exist, a method gathers them into a
 * string map, then passes HTTP method, URL, response class and map to RxUtils.request, which
 * builds the request. The three login methods clear the stored tokens and channel id as soon as
 * they are called, before any subscription.
 */
package com.evtevia.shopassistant.api;

import android.os.Build;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.account.AccountInfoBean;
import com.evtevia.shopassistant.bean.account.AgreementBean;
import com.evtevia.shopassistant.bean.account.ForgetInfoBean;
import com.evtevia.shopassistant.bean.account.LoginBean;
import com.evtevia.shopassistant.bean.account.LoginInitBean;
import com.evtevia.shopassistant.bean.account.SessionBean;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class AccountServiceApi {
    /**
     * 登录页 - 初始化
     */
    public static Observable<LoginInitBean> fetchLoginInit() {
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/manageapp/manage/account/init", LoginInitBean.class);
    }

    /**
     * 登录页 - 获取sessionID
     */
    public static Observable<SessionBean> fetchSessionId() {
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/api/site/account/login/get-sessionid", SessionBean.class);
    }

    /**
     * 登录页 - 登录 - 传入帐号密码
     */
    public static Observable<LoginBean> loginWithPassword(String account, String password) {
        // Tokens and channel id are cleared right away, while the Observable is being built and
        // not on subscribe, so they are gone even if the request fails or is never sent; both
        // WeChat login methods do the same.
        SpManager.clearTokens();
        SpManager.clearChannelId();
        // Credentials go as the account and password fields of a POST.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/api/site/account/login/post", LoginBean.class, params);
    }

    /**
     * 登录页 - 登录 - 传入微信code
     */
    public static Observable<LoginBean> loginWithWechatCode(String code) {
        // Only the WeChat code is sent; the response is parsed into the same LoginBean as a
        // password login.
        SpManager.clearTokens();
        SpManager.clearChannelId();
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/manageapp/manage/account/wechat-login", LoginBean.class, params);
    }

    /**
     * 登录页 - 使用微信unionid登录
     */
    public static Observable<LoginBean> loginWithWechatUnionId(String unionid) {
        // Like the code login, but posts a unionid instead of a code, to its own endpoint.
        SpManager.clearTokens();
        SpManager.clearChannelId();
        Map<String, String> params = new HashMap<>();
        params.put("unionid", unionid);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/manageapp/manage/account/wechat-login-unionid", LoginBean.class, params);
    }

    /**
     * 登录页 - 绑定微信
     */
    public static Observable<BaseResponse> bindWechat(String code, String uid) {
        // Sends the WeChat code together with the uid supplied by the caller.
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("uid", uid);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/manageapp/manage/account/wechat-bind", BaseResponse.class, params);
    }

    /**
     * 登录页 - 二维码扫码
     */
    public static Observable<BaseResponse> confirmQrcodeScan(String code, String uid) {
        // Same two fields as bindWechat, posted to the QR code scan endpoint instead.
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("uid", uid);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/manageapp/manage/account/qrcode-scan", BaseResponse.class, params);
    }

    /**
     * 忘记密码 - 获取密保介绍
     */
    public static Observable<ForgetInfoBean> fetchForgetInfo() {
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/api/site/account/forget", ForgetInfoBean.class);
    }

    /**
     * 忘记密码 - 发送验证码
     */
    public static Observable<BaseResponse> sendVerifyCode(String account, boolean isPhoneNumber,
                                                          String session_id, String captcha_code) {
        // The action is fixed to forget, and type is derived from the flag: true sends mobile,
        // false sends email. The captcha image from Config.buildCaptchaUrl is also requested with
        // type=forget and the stored session id.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("session_id", session_id);
        params.put("action", "forget");
        params.put("captcha_code", captcha_code);
        params.put("type", isPhoneNumber ? "mobile" : "email");
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/api/site/account/verify-code/send", BaseResponse.class, params);
    }

    /**
     * 忘记密码 - 校验验证码
     */
    public static Observable<BaseResponse> verifyForgetCode(String account, String type,
                                                            String verify_code, String question,
                                                            String answer, String session_id) {
        // All six values are put into the map as given, including null ones; type is not derived
        // here as it is in sendVerifyCode.
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("type", type);
        params.put("verify_code", verify_code);
        params.put("question", question);
        params.put("answer", answer);
        params.put("session_id", session_id);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/api/site/account/forget/verify-code", BaseResponse.class, params);
    }

    /**
     * 账户信息
     */
    public static Observable<AccountInfoBean> fetchLoginUser() {
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/manage/setting/operator/get-login-user", AccountInfoBean.class);
    }

    /**
     * 修改名字手机号
     */
    public static Observable<BaseResponse> editOperator(String member_id, String name, String contact) {
        // Name and contact for the given member_id are updated in one POST.
        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        params.put("name", name);
        params.put("contact", contact);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/manage/setting/operator/edit-manager", BaseResponse.class, params);
    }

    /**
     * 修改密码
     */
    public static Observable<BaseResponse> changePassword(String original_password, String new_password) {
        // The old and new passwords are sent unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("original_password", original_password);
        params.put("new_password", new_password);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/api/site/account/change-password", BaseResponse.class, params);
    }

    /**
     * 注销登录账户
     */
    public static Observable<BaseResponse> logout() {
        // Posts with no parameters.
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/api/site/account/logout", BaseResponse.class);
    }

    /**
     * 重新设置密码
     */
    public static Observable<BaseResponse> resetPassword(String session_id, String type,
                                                         String account, String captcha_code,
                                                         String verify_code, String question,
                                                         String answer, String psw) {
        // Combines the fields of sendVerifyCode and verifyForgetCode with the new password, which
        // is sent under the key password rather than psw.
        Map<String, String> params = new HashMap<>();
        params.put("session_id", session_id);
        params.put("type", type);
        params.put("account", account);
        params.put("captcha_code", captcha_code);
        params.put("verify_code", verify_code);
        params.put("question", question);
        params.put("answer", answer);
        params.put("password", psw);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/api/site/account/forget/post", BaseResponse.class, params);
    }

    /**
     * 设置推送的设备token
     */
    public static Observable<BaseResponse> setDeviceToken(String deviceToken) {
        Map<String, String> params = new HashMap<>();
        // app_device is the device brand read from Build.BRAND; app_token is the push token passed
        // in by the caller.
        params.put("app_device", Build.BRAND);
        params.put("app_token", deviceToken);
        return RxUtils.request(HttpMethod.POST,
                "https://shop.example/shop/apps/manageapp/manage/token/set", BaseResponse.class, params);
    }

    /**
     * 获取用户协议
     */
    public static Observable<AgreementBean> fetchAgreement() {
        return RxUtils.request(HttpMethod.GET,
                "https://shop.example/shop/apps/manageapp/manage/agreement/get", AgreementBean.class);
    }
}
