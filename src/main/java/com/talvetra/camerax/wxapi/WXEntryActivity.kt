package com.talvetra.camerax.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.talvetra.camerax.assets.ActionEvent
import com.talvetra.camerax.foundation.wechat.WechatConstants
import com.talvetra.foundation.util.event.EventPoster
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The activity WeChat returns to after an auth request. The result goes to the login screen as the
 * sign-in event: ActionEvent.TYPE_FIRST with the auth code, TYPE_SECOND on failure, TYPE_THIRD when
 * the user cancelled.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        val api = WXAPIFactory.createWXAPI(this, WechatConstants.WX_APP_ID, false)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp) {
            val event = when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> ActionEvent(ActionEvent.TYPE_FIRST, resp.code)
                BaseResp.ErrCode.ERR_USER_CANCEL -> ActionEvent(ActionEvent.TYPE_THIRD)
                else -> ActionEvent(ActionEvent.TYPE_SECOND)
            }
            EventPoster.post(event)
        }
        finish()
    }
}
