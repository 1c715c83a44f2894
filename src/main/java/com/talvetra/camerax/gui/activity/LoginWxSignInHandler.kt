/*
 * Maps a Wx sign-in event to a login step. The first type queries the register status, the second
 * and third show a failure or cancel toast, and any other type does nothing.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.R
import com.talvetra.camerax.assets.ActionEvent
import com.talvetra.camerax.eventcenter.events.WxSignInEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.WxSignInEventSubscriber
import com.talvetra.camerax.foundation.toast.BaseToast

class LoginWxSignInHandler(private val activity: LoginActivity) : WxSignInEventSubscriber() {
    override fun onEventMainThread(event: WxSignInEvent?) {
        super.onEventMainThread(event)

        // A null event ends the handler before event.type is read.
        if (event == null) {
            return
        } else {
            when (event.type) {
                //登录成功 查询注册情况
                ActionEvent.TYPE_FIRST -> {
                    // The event's extra is passed to the register-status query as received. If
                    // loginPresenter is null, no query is made.
                    activity.loginPresenter?.queryRegisterStatus(event.extra)
                }
                //登录失败
                ActionEvent.TYPE_SECOND -> BaseToast.showTextDefault(activity.resources.getString(R.string.login_failed))
                //登录取消
                ActionEvent.TYPE_THIRD -> BaseToast.showTextDefault(activity.resources.getString(R.string.login_cancle))
            }
        }
    }
}
