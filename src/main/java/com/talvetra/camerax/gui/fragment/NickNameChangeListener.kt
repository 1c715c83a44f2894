/*
 * Puts the nickname from the edit dialog into the fragment's user name TextView; a null nickname
 * leaves the text empty.
 */
package com.talvetra.camerax.gui.fragment

import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.EditDialog

/**
 * 昵称修改监听器
 */
class NickNameChangeListener(private val fragment: UserEditFragment) : EditDialog.EditNickNameListener {

    override fun onNickNameChanged(nickName: String?) {
        fragment.requireView().findViewById<TextView>(R.id.tv_user_name).text = nickName
    }

}
