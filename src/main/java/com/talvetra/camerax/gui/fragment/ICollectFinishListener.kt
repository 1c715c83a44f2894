package com.talvetra.camerax.gui.fragment

/**
 * Login screens after the face collection: close, or ask WeChat for the sign-in.
 */
interface ICollectFinishListener {
    fun onClose()

    fun onWechatPerssion()
}
