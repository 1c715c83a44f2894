package com.talvetra.camerax.gui.fragment

/**
 * Profile editing in UserEditFragment: pick an avatar, update an existing profile, register a new one.
 */
interface UserEditListener {
    fun onUserIconClicked()

    fun onClickConfirmed(sex: String, avatar: String, nickname: String)

    fun onEditProfileSuccess(sex: String, avatar: String, nickname: String)
}
