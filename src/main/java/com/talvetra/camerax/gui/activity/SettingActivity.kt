/*
 * Shows the settings screen: a version label, a switch read from user preferences, a debug row
 * visible only when UpdateFlags is enabled, and either a WeChat login row or a not-installed
 * notice. In initEvents a login presenter requests the user's profile through a callback and a
 * login-success subscriber is registered. Each row also gets its own click listener, and the debug
 * and web-page screens open through the helper methods here. The subscriber is unregistered in
 * onDestroy.
 */
package com.talvetra.camerax.gui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.api.beans.UserProfileMeBean
import com.talvetra.camerax.foundation.device.AppDetector
import com.talvetra.camerax.foundation.device.UpdateFlags
import com.talvetra.camerax.foundation.device.WeChatDetector
import com.talvetra.camerax.gui.activity.webview.WebviewActivity
import com.talvetra.camerax.presenter.LoginPresenter
import com.talvetra.foundation.gui.activity.BaseActivity
import com.talvetra.foundation.preference.UserPreference
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {
    companion object {
        val UPDATE_USER_INFO = 0
        val USER_TYPE_NORMAL = "normal"
        val USER_INFO_EDIT = "edit"
        val USER_INFO_LOGIN = "login"
    }

    private var mLoginPresenter: LoginPresenter? = null

    var userProfileMeBean: UserProfileMeBean? = null
    // Handler() with no looper binds to the looper of the thread constructing the activity, and
    // its messages go to ProfileMessageHandler.
    var handler = Handler(ProfileMessageHandler(this))
    private var mLogInSuccessSubscriber = LoginSuccessSubscriber(this)

    override fun initViews() {
        tv_setting_version.text = "1.0.1"
        // Defaults to checked when no value has been stored under this key.
        switchButton.isChecked = UserPreference.getBoolean(AppConfig.getSwitchButtonKey(), true)
        if (UpdateFlags.enabled) {
            rl_debug.visibility = View.VISIBLE
        } else {
            rl_debug.visibility = View.GONE
        }
        initLogInView()
    }

    override fun getLayoutID() = R.layout.activity_setting

    private fun initLogInView() {
        // Exactly one of the login row and the not-installed notice is visible.
        val isInstalled = WeChatDetector.isWeChatInstalled(this)
        ll_wechat_login.visibility = if (isInstalled) View.VISIBLE else View.GONE
        ll_not_install_wechat.visibility = if (isInstalled) View.GONE else View.VISIBLE
    }

    override fun initEvents() {
        // Created once, and later calls reuse the same presenter.
        if (mLoginPresenter == null)
            mLoginPresenter = LoginPresenter()
        mLoginPresenter?.setProfileListener(SettingProfileCallback(this))
        // The listener is set before the request, so the profile result has a receiver.
        mLoginPresenter?.getMyProfile()
        mLogInSuccessSubscriber.register()
        tv_back.setOnClickListener(BackClickListener(this))
        switchButton.setOnCheckedChangeListener(SwitchCheckedListener)
        rl_advice_commit.setOnClickListener(HelpClickListener(this))
        rl_secret_protect.setOnClickListener(PrivacyClickListener(this))
        rl_special_thanks.setOnClickListener(ThanksClickListener(this))
        rl_debug.setOnClickListener(DebugClickListener(this))
        ll_wechat_login.setOnClickListener(LoginClickListener(this))
    }


    fun startDebugActivity() {
        val intent = Intent(this, DebugActivity::class.java)
        startActivity(intent)
    }


    // Overload of startActivity that opens WebviewActivity with the given url under the "url"
    // extra.
    fun startActivity(url: String) {
        val intent = Intent(this, WebviewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("url", url)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun jumpToWeiboProfileInfo(context: Context, uid: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // Opens the profile in the installed app through its own URI scheme, otherwise in a
        // browser through the web page. The uid is inserted into the query without encoding.
        if (AppDetector.isWeiboInstalled(context)) {
            intent.data = Uri.parse("sinaweibo://userinfo?uid=$uid")
        } else {
            intent.data = Uri.parse("http://weibo.cn/qr/userinfo?uid=$uid")
        }
        context.startActivity(intent)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Guards against unregistering a subscriber that was never registered, for example if
        // initEvents did not run.
        if (mLogInSuccessSubscriber.isRegistered())
            mLogInSuccessSubscriber.unregister()
    }
}
