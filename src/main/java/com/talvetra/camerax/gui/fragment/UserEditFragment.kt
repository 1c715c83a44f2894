/*
 * Profile editing screen. It wires cancel, save, avatar and nickname clicks to listener objects
 * that each receive this fragment. The two setUserData overloads store either a WX registration
 * bean or a profile bean, then post an empty message to UserEditHandler. The message code tells
 * the handler which stored bean to use. editDialog is created in initViews, and the nickname
 * listener is attached to it in initEvents only if the dialog exists by then.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.api.beans.UserProfileMeBean
import com.talvetra.camerax.foundation.api.beans.WXRegisterStatusBean
import com.talvetra.camerax.foundation.device.ImageLoader
import com.talvetra.camerax.gui.view.EditDialog
import com.talvetra.foundation.gui.fragment.BaseFragment
import kotlinx.android.synthetic.main.login_user_edit.*

class UserEditFragment : BaseFragment() {
    internal var userEditListener: UserEditListener? = null
    internal var wxRegisterStatusBean: WXRegisterStatusBean? = null
    internal var userProfileMeBean: UserProfileMeBean? = null
    internal var editDialog: EditDialog? = null
    internal var listener: ICollectFinishListener? = null
    // userDataWhat (0) marks the WX bean and userProfileWhat (1) marks the profile bean.
    private val handler = UserEditHandler(this)
    // message codes sent to handler
    internal var userDataWhat = 0
    internal var userProfileWhat = 1

    // This overload sets the collect-finish listener; the one taking UserEditListener sets a
    // separate field.
    fun setListener(listener: ICollectFinishListener) {
        this.listener = listener
    }

    override fun initEvents() { 
        tv_cancle.setOnClickListener(CancelClickListener(this))

        tv_register.setOnClickListener(SaveProfileClickListener(this))
        
        //点击头像变化
        iv_user_icon.setOnClickListener(UserIconClickListener(this))
        
        //改变用户昵称
        tv_user_name.setOnClickListener(EditDialogClickListener(this))
        // If editDialog is still null here, no nickname listener is set, and the safe call skips
        // it silently.
        this.editDialog?.setEditNickNameListener(NickNameChangeListener(this))
    }

    override fun initViews() {
        // The dialog is created only once and reused on later initViews calls.
        if (editDialog == null) {
            editDialog = EditDialog(context)
        }
    }

    fun setUserData(bean: WXRegisterStatusBean) {
        this.wxRegisterStatusBean = bean
        handler.sendEmptyMessage(userDataWhat)
    }

    fun setListener(userEditListener: UserEditListener) {
        this.userEditListener = userEditListener
    }

    // A null bean is still stored and the profile message is still posted.
    fun setUserData(bean: UserProfileMeBean?) {
        this.userProfileMeBean = bean
        handler.sendEmptyMessage(userProfileWhat)
    }

    fun updateUserIcon(iconUrl: String?) {
        // Throws if the fragment is detached or iconUrl is null, because both are force-unwrapped.
        ImageLoader.display(context!!, iconUrl!!, iv_user_icon)
    }

    override fun getLayoutID(): Int {
        return R.layout.login_user_edit
    }
}
