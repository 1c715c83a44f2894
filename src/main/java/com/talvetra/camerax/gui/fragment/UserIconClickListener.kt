package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * A tap on the avatar asks the host to pick a new one.
 */
class UserIconClickListener(private val fragment: UserEditFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.userEditListener?.onUserIconClicked()
    }
}
