/*
 * Sets up the application process. On creation it builds the main-thread handler and starts
 * analytics. It then initializes environment, media, logging, debug tools, toasts and the
 * database, data, utility, loading-dialog and config services in a fixed sequence, and finally
 * registers for push messages. The companion's handler is shared app-wide; initialize can supply
 * one before onCreate, which then replaces it. onTerminate releases the data, cache, AI and media
 * managers.
 */
package com.talvetra.camerax

import android.content.Context
import android.os.Handler
import android.support.multidex.MultiDexApplication
import com.core.glcore.util.MDLogSetter
import com.growingio.android.sdk.collection.Configuration
import com.growingio.android.sdk.collection.GrowingIO
import com.talvetra.baseutil.BaseUtil
import com.talvetra.camerax.log.AppLogTag
import com.talvetra.camerax.foundation.debug.DebugTools
import com.talvetra.camerax.foundation.setup.DbInitializer
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.config.AppEnv
import com.talvetra.camerax.manager.ConfigManager
import com.talvetra.camerax.manager.DataManager
import com.talvetra.camerax.media.AiManager
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.MediaManager
import com.talvetra.camerax.media.cache.MediaCache
import com.talvetra.mdlog.MDLog
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiasuhuei321.loadingdialog.manager.StyleManager
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

class AppManager : MultiDexApplication() {

    companion object {
        /**
         * Shared across the app: initialize fills it only while it is null, whereas onCreate
         * always replaces it with a handler bound to the thread running onCreate.
         */
        var handler: Handler? = null

        /** Makes sure the main-thread handler exists, also before onCreate has run. */
        @JvmStatic
        fun initialize(context: Context) {
            if (handler == null) handler = Handler(context.mainLooper)
        }
    }

    override fun onCreate() {
        super.onCreate()
        handler = Handler()
        GrowingIO.startWithConfiguration(this,Configuration().useID().trackAllFragments().setDebugMode(true))
        MDLog.i(AppLogTag.tag(), "application onCreate")
        AppEnv.setup(applicationContext)
        MediaManager.getInstance().init()
        initMDLog(applicationContext)
        initDebugTools()
        initToaster(applicationContext)
        DataManager.getInstance().init()
        BaseUtil.init(this)
        initLoadingDialog()
        ConfigManager.getInstance().init()
        // the push service answers with a registration id, which DokiMiMessageReceiver sends to the server
        MiPushClient.registerPush(this, MediaConstants.APP_ID_MPUSH, MediaConstants.APP_KEY_MPUSH)
    }

    private fun initLoadingDialog(){
        val styleManager = StyleManager()
        styleManager.Anim(false).repeatTime(0).contentSize(-1).intercept(true)
        LoadingDialog.initStyle(styleManager)
    }

    /**
     * Android normally calls this only in emulated processes, so on real devices these releases
     * may never run.
     */
    override fun onTerminate() {
        super.onTerminate()
        DataManager.getInstance().stop()
        MediaCache.getInstance().clear()
        AiManager.getInstance().destroy()
        MediaManager.getInstance().release()
        MDLog.i(AppLogTag.tag(), "application onTerminate")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        MDLog.i(AppLogTag.tag(), "application onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        MDLog.i(AppLogTag.tag(), "application onTrimMemory")
    }

    fun isDebug() = AppConfig.DEBUG

    private fun initDebugTools() {
        if (!isDebug()) return
        DebugTools.init()
    }

    private fun initMDLog(cxt: Context) {
        MDLogSetter.init(cxt)

        val isDebug = isDebug()
        // -1 is passed as the fallback, so getting -1 back means no level is stored. For example,
        // a stored 3 gives level 3, while nothing stored gives 0 in debug builds and 7 otherwise.
        val localMinLevel = MDLogSetter.getLogLevel(-1)
        if (localMinLevel != -1) {
            MDLog.setLevel(localMinLevel)
        } else {
            if (isDebug) {
                MDLog.setLevel(0)
            } else {
                MDLog.setLevel(7)
            }
        }
        // This uses the same -1 fallback: a stored 1 turns console logging on, any other stored
        // value turns it off, and with nothing stored it follows the debug flag.
        val localLogcatState = MDLogSetter.getLogcatState(-1)
        if (localLogcatState != -1) {
            MDLog.setConsoleLogOpen(localLogcatState == 1)
        } else {
            if (isDebug) {
                MDLog.setConsoleLogOpen(true)
            } else {
                MDLog.setConsoleLogOpen(false)
            }
        }
        if (isDebug)
            MDLog.setOpenStackInfo(true)
        else
            MDLog.setOpenStackInfo(false)

        // No white-listed log tags are configured
        val logWhiteList = ArrayList<String>()
        if (logWhiteList.size > 0) {
            MDLog.registerWhiteList(logWhiteList)
        }
    }

    /**
     * Besides the toast helper, this also sets up the database through DbInitializer. That happens
     * only when onCreate reaches this step, after MediaManager and DataManager have been
     * initialized.
     */
    private fun initToaster(cxt: Context) {
        BaseToast.init(cxt)
        DbInitializer.init(cxt)
    }
}
