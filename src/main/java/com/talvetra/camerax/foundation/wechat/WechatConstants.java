/*
 * Holds shared WeChat settings: the app ids, the authorization scope, an extra key for the
 * returned code, and action strings for success, failure and cancel outcomes of authorization,
 * sharing and payment, all under one prefix.
 */
package com.talvetra.camerax.foundation.wechat;

public interface WechatConstants {

    // 微信 AppID
    String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    // 另一个微信 AppID
    String WX_OTHER_APP_ID = "YOUR_WECHAT_OTHER_APP_ID";

    // 授权作用域
    String WX_AUTH_SCOPE = "snsapi_userinfo";

    // 微信code标识
    String PARAM_WX_CODE = "param_wx_code";
    // 授权
    String WX_CODE_SUCCESS_ACTION = "com.talvetra.honeyapp.wx.code_success";
    /**
     * Each outcome has its own action, so the three results of one operation differ only in their
     * last segment.
     */
    String WX_CODE_FAILED_ACTION = "com.talvetra.honeyapp.wx.code_failed";
    String WX_CODE_CANCEL_ACTION = "com.talvetra.honeyapp.wx.code_cancel";
    // 分享
    String WX_SHARE_SUCCESS_ACTION = "com.talvetra.honeyapp.wx.share_success";
    String WX_SHARE_FAILED_ACTION = "com.talvetra.honeyapp.wx.share_failed";
    String WX_SHARE_CANCEL_ACTION = "com.talvetra.honeyapp.wx.share_cancel";
    //支付
    String WX_PAY_SUCCESS_ACTION = "com.talvetra.honeyapp.wx.pay_success";
    String WX_PAY_FAILED_ACTION = "com.talvetra.honeyapp.wx.pay_failed";
}
