/*
 * Wraps the WeChat OpenSDK. The constructor creates an IWXAPI for WX_APP_ID and registers it, and
 * requestAuth sends a login request for the configured scope.
 */
package com.talvetra.camerax.foundation.wechat;

import com.talvetra.foundation.util.AppContextHolder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatAuth extends AuthCallback {

    private IWXAPI wxApi;

    public WechatAuth() {
        wxApi = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), WechatConstants.WX_APP_ID, false);
        wxApi.registerApp(WechatConstants.WX_APP_ID);
    }

    public void unregister() {
        wxApi.unregisterApp();
    }

    public boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    @Override
    public void requestAuth() {
        super.requestAuth();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = WechatConstants.WX_AUTH_SCOPE;
        // Sets the current millisecond time as text; WeChat returns it with the response, so the
        // reply can be matched to this request.
        req.state = System.currentTimeMillis() + "";
        wxApi.sendReq(req);
    }
}
