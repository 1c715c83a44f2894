package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * The WeChat button of LoginFragment asks the host for the WeChat sign-in.
 */
class WechatLoginClickListener(private val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mListener?.onWechatPerssion()
    }
}
