package com.talvetra.camerax.gui.activity

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.assets.StringEvent
import com.talvetra.camerax.eventcenter.events.LogInSuccessEvent
import com.talvetra.camerax.foundation.account.User
import com.talvetra.camerax.foundation.api.beans.WXRegisterCountBean
import com.talvetra.camerax.foundation.api.beans.WXRegisterStatusBean
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.foundation.wechat.WechatAuth
import com.talvetra.camerax.gui.fragment.LoginFragment
import com.talvetra.camerax.gui.fragment.RecordFragment
import com.talvetra.camerax.gui.fragment.UserEditFragment
import com.talvetra.camerax.presenter.ILogin
import com.talvetra.camerax.presenter.LoginPresenter
import com.talvetra.foundation.gui.activity.BaseActivity
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.event.EventPoster
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

/**
 * The WeChat account screen opened from the settings. With the "login" flag it collects the face
 * in a login-mode RecordFragment, then LoginFragment asks for WeChat auth and UserEditFragment
 * registers the profile. With the "edit" flag it shows UserEditFragment for the signed-in user.
 */
class LoginActivity : BaseActivity(), ILogin {

    var loginPresenter: LoginPresenter? = null
    var wechatAuth: WechatAuth? = null
    var recordFragment: RecordFragment? = null
    var loginFragment: LoginFragment? = null
    var userEditFragment: UserEditFragment? = null
    var loadingDialog: LoadingDialog? = null
    var faceDataProcessing = false
    var nickname = ""
    var sex = ""
    var avatar = ""
    var userIconPath: String? = null

    private val isEdit: Boolean
        get() = intent.getStringExtra("flag") == SettingActivity.USER_INFO_EDIT

    private val faceDataCollectHandler = LoginFaceDataCollectHandler(this)
    private val wxSignInHandler = LoginWxSignInHandler(this)
    private val userIconSelectHandler = LoginUserIconSelectHandler(this)

    override fun getLayoutID() = R.layout.activity_login

    override fun initViews() {
        loginFragment = LoginFragment()
        userEditFragment = UserEditFragment()
        val transaction = supportFragmentManager.beginTransaction()
        if (isEdit) {
            transaction.replace(R.id.collectContainer, userEditFragment!!)
        } else {
            recordFragment = RecordFragment()
            recordFragment!!.setFragmentType(true)
            transaction.replace(R.id.collectContainer, recordFragment!!)
            transaction.replace(R.id.collectFinishContainer, loginFragment!!)
        }
        transaction.commitAllowingStateLoss()
    }

    override fun initEvents() {
        loginPresenter = LoginPresenter()
        loginPresenter!!.setLoginListenner(this)
        loginPresenter!!.setProfileListener(LoginProfileListener(this))
        wechatAuth = WechatAuth()
        recordFragment?.setLogInListener(LoginLogInListener(this))
        loginFragment?.setListener(LoginCollectFinishListener(this))
        userEditFragment?.setListener(LoginCollectFinishListener(this))
        userEditFragment?.setListener(if (isEdit) LoginUserEditListener(this) else LoginUserEditLoadingListener(this))
        faceDataCollectHandler.register()
        wxSignInHandler.register()
        userIconSelectHandler.register()
    }

    override fun initDatas() {
        if (isEdit) loginPresenter?.getMyProfile()
    }

    /** Opens the gallery; the chosen picture comes back as the avatar through UserIconSelectEvent. */
    fun pickUserIcon() {
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_ICON)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != REQUEST_PICK_ICON || resultCode != Activity.RESULT_OK || uri == null) return
        var path = uri.toString()
        contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) path = it.getString(0)
        }
        avatar = path // the picked avatar, which the login and profile events carry to the settings
        EventPoster.post(StringEvent(path))
    }

    private fun showUserEdit(bean: WXRegisterStatusBean) {
        findViewById<FrameLayout>(R.id.collectContainer).visibility = View.GONE
        findViewById<FrameLayout>(R.id.collectFinishContainer).visibility = View.VISIBLE
        supportFragmentManager.beginTransaction().replace(R.id.collectFinishContainer, userEditFragment!!).commitNowAllowingStateLoss()
        userEditFragment!!.setUserData(bean)
    }

    /** A known WeChat account signs in; a new one registers with the id the server lent it. */
    override fun onRegisterStatusLoaded(bean: WXRegisterStatusBean) {
        val tmpId = bean.data?.tmp_id ?: ""
        UserPreference.setString(UserPreference.TMP_ID, tmpId)
        if (bean.data?.status != 1) return showUserEdit(bean)
        // a known account's profile comes with its status: the settings row shows it after the sign-in
        nickname = bean.data?.nickname ?: ""
        avatar = bean.data?.avatar ?: ""
        loginPresenter?.loginCount(tmpId)
    }

    override fun onRegisterStatusError() {
        BaseToast.showTextDefault(resources.getString(R.string.login_failed))
    }

    override fun onRegisterStatusCancel() {
        BaseToast.showTextDefault(resources.getString(R.string.login_cancle))
    }

    override fun onRegisterCountLoaded(bean: WXRegisterCountBean) {
        loadingDialog?.close()
        UserPreference.setString(UserPreference.SESSION_ID, bean.data?.sessionid)
        loginPresenter?.uploadFaceFeatures()
        User.getInstance().initUser() // the stored profile (the account row reads its user type) as the start stores it
        EventPoster.post(LogInSuccessEvent(nickname, avatar))
        finish()
    }

    /** The collected face is on disk: the camera closes and the WeChat step comes in (LoginLogInListener). */
    override fun onFaceDataWritten() {
        recordFragment?.startCloseAnim()
    }

    override fun onRegisterCountError() {
        loadingDialog?.close()
        BaseToast.showTextDefault(resources.getString(R.string.login_failed))
    }

    /** A known account signs in: its session replaces this phone's, the collected face is saved with it, and its profile is stored again. */
    override fun onLoginCountLoaded(bean: WXRegisterCountBean) {
        UserPreference.setString(UserPreference.SESSION_ID, bean.data?.sessionid)
        loginPresenter?.uploadFaceFeatures()
        User.getInstance().initUser()
        EventPoster.post(LogInSuccessEvent(nickname, avatar))
        finish()
    }

    override fun onLoginCountError() {
        BaseToast.showTextDefault(resources.getString(R.string.login_failed))
    }

    override fun onDestroy() {
        super.onDestroy()
        faceDataCollectHandler.unregister()
        wxSignInHandler.unregister()
        userIconSelectHandler.unregister()
        wechatAuth?.unregister()
    }

    companion object {
        private const val REQUEST_PICK_ICON = 0x21
    }
}
