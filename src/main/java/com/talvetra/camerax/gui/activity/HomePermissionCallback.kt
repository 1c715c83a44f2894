/*
 * Runs the home screen's startup work when the permission request reports back. On first launch it
 * initializes AppManager and clears the first-launch flag. It then starts the asset-copy,
 * database-update and metadata services. Finally it builds a BeautyPresenter that requests every
 * resource kind, and the held HomeBeautyViewListener routes the answers to the fragments.
 */
package com.talvetra.camerax.gui.activity

import android.content.Intent
import com.talvetra.camerax.AppManager
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.config.CopyAssetsToApp
import com.talvetra.camerax.presenter.BeautyPresenter
import com.talvetra.camerax.service.LoadMetaDataService
import com.talvetra.camerax.service.UpdateDatabaseService
import com.talvetra.foundation.permission.PermissionType
import com.talvetra.foundation.preference.UserPreference

class HomePermissionCallback(val activity: HomeActivity) : PermissionType.PermissionCallback {
    // the presenter holds its view weakly: held here, so the results are not dropped at the next collection
    private val beautyView = HomeBeautyViewListener(this)

    override fun onResult(manualGrant: Boolean, hasBeenDenied: Boolean) {
        activity.run {
            if (UserPreference.getBoolean(AppConfig.getFirstLaunchKey(), true)) {
                AppManager.initialize(this)
                // The flag is cleared only after initialize returns, so if initialize throws, the
                // flag stays set and initialization runs again on a later result.
                UserPreference.setBoolean(AppConfig.getFirstLaunchKey(), false)
            }
            val s = System.currentTimeMillis()
            startService(Intent(this, CopyAssetsToApp::class.java))
            val t = System.currentTimeMillis()
            //更新数据库
            startService(Intent(this@run, UpdateDatabaseService::class.java))

            val s1 = System.currentTimeMillis()

            // 加载资源文件数据
            startService(Intent(this@run, LoadMetaDataService::class.java))
            // The view is set and the presenter attached to the activity before any request is
            // issued, so results have somewhere to go.
            BeautyPresenter().apply {
                setBeautyView(beautyView)
            }.also {
                it.attach(this@run)
            }.run {
                requestBeautyFace()
                requestMakeup()
                requestStyle()
                requestFilter()
                requestEffect()
                requestEffectIcon()
            }
        }


    }
}
