/*
 * Base type whose requestAuth does nothing; WechatAuth overrides it.
 */
package com.talvetra.camerax.foundation.wechat;

public class AuthCallback {

    public void requestAuth() {
    }

}
