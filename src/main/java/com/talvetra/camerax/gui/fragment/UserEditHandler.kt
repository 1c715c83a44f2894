/*
 * Handler that fills the user edit form from whichever bean the fragment has loaded, chosen by the
 * message's what code. userDataWhat reads wxRegisterStatusBean and userProfileWhat reads
 * userProfileMeBean. Both branches set the sex switch, the nickname and the avatar image.
 */
package com.talvetra.camerax.gui.fragment

import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.device.ImageLoader

/**
 * 获取个人信息后的UI刷新回调
 */
class UserEditHandler(private val fragment: UserEditFragment) : Handler() {

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        // A null message, or a what code that matches neither branch, changes nothing.
        when (msg?.what) {
            fragment.userDataWhat -> {
                // The switch is checked for any sex other than "M", even when the bean or its sex
                // is missing, because a null never equals "M".
                fragment.requireView().findViewById<Switch>(R.id.switchButton).isChecked = !fragment.wxRegisterStatusBean?.data?.sex.equals("M")
                fragment.requireView().findViewById<TextView>(R.id.tv_user_name).text = fragment.wxRegisterStatusBean?.data?.nickname
                ImageLoader.loadImage(fragment.context!!, fragment.wxRegisterStatusBean?.data?.avatar!!, fragment.requireView().findViewById<ImageView>(R.id.iv_user_icon))

            }
            fragment.userProfileWhat -> {
                ImageLoader.loadImage(fragment.context!!, fragment.userProfileMeBean?.data?.avatar!!, fragment.requireView().findViewById<ImageView>(R.id.iv_user_icon))
                fragment.requireView().findViewById<Switch>(R.id.switchButton).isChecked = !fragment.userProfileMeBean?.data?.sex.equals("M")
                fragment.requireView().findViewById<TextView>(R.id.tv_user_name).text = fragment.userProfileMeBean?.data?.nickname
            }
        }
    }
}
