/*
 * Shared constants for the WeChat SDK integration: app ids, the login scope, the key of the login
 * code extra, and the broadcast action strings that report login, share and pay outcomes. Sender
 * and receiver must use these exact strings for a broadcast to match. Login and share each have
 * success, failed and cancel actions; pay has only success and failed.
 */
package com.talvetra.foundation.share;

/**
 * <pre>微信SDK常量</pre>
 */
public interface WeChatConstants {
    /** 微信应用id */
    String WX_APP_ID = "YOUR_WX_APP_ID";
    /** 微信应用id */
    String WX_APP_ID_LEGACY = "YOUR_WX_APP_ID_LEGACY";
    /**
     * Scope value sent with a WeChat authorization request that asks for the user's profile.
     */
    String WX_SCOPE_USERINFO = "snsapi_userinfo";


    // ==================== 接收广播Extra ====================
    ///////////////////////////////////////////////////////////////////////////
    // 登录
    ///////////////////////////////////////////////////////////////////////////
    String EXTRA_WX_CODE = "param_wx_code";


    // ==================== 接收广播Action ====================
    ///////////////////////////////////////////////////////////////////////////
    // 登录
    ///////////////////////////////////////////////////////////////////////////
    String ACTION_WX_CODE_SUCCESS = "com.talvetra.honeyapp.wx.code_success";
    /**
     * The three login actions are separate strings, so a receiver registers for each outcome it
     * wants to handle.
     */
    String ACTION_WX_CODE_FAILED = "com.talvetra.honeyapp.wx.code_failed";
    String ACTION_WX_CODE_CANCEL = "com.talvetra.honeyapp.wx.code_cancel";


    ///////////////////////////////////////////////////////////////////////////
    // 分享
    ///////////////////////////////////////////////////////////////////////////
    String ACTION_WX_SHARE_SUCCESS = "com.talvetra.honeyapp.wx.share_success";
    /**
     * Share outcomes follow the same success, failed, cancel split as login.
     */
    String ACTION_WX_SHARE_FAILED = "com.talvetra.honeyapp.wx.share_failed";
    String ACTION_WX_SHARE_CANCEL = "com.talvetra.honeyapp.wx.share_cancel";


    ///////////////////////////////////////////////////////////////////////////
    // 支付
    ///////////////////////////////////////////////////////////////////////////
    String ACTION_WX_PAY_SUCCESS = "com.talvetra.honeyapp.wx.pay_success";
    /**
     * Pay has no cancel action, so a receiver can only tell success from failure.
     */
    String ACTION_WX_PAY_FAILED = "com.talvetra.honeyapp.wx.pay_failed";

}
