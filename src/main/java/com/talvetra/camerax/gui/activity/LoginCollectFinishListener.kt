/*
 * Closing finishes the login activity; the permission callback requests WeChat authorization only
 * if the app reports WeChat installed.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.fragment.ICollectFinishListener

class LoginCollectFinishListener(private val activity: LoginActivity): ICollectFinishListener {
    override fun onClose() {
        activity.finish()
    }

    override fun onWechatPerssion() {
        if (activity.wechatAuth?.isWxInstalled()!!) {
            activity.wechatAuth?.requestAuth()
        }
    }
}
