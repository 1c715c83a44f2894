/*
 * Starts the app's third-party tools in a fixed order: leak detection, crash reporting and
 * analytics, then the default EventBus. It works from the application context stored during init.
 */
package com.talvetra.camerax.manager

import android.app.Application
import android.content.Context
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.talvetra.foundation.util.AppContextHolder
import com.squareup.leakcanary.LeakCanary
import io.fabric.sdk.android.Fabric
import org.greenrobot.eventbus.EventBus

class PluginManager private constructor() {

    companion object {
        val instance by lazy { PluginManager() }
    }

    /**
     * Null until init runs; initLeakCanary casts it to Application, so it must be the application
     * context.
     */
    var context: Context? = null

    fun init() {
        context = AppContextHolder.getContext()
        initLeakCanary()
        initFabric()
        initEventBus()
    }

    private fun initEventBus() {
        // configure EventBus through its builder
        EventBus.builder().logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .installDefaultEventBus()
    }

    private fun initFabric() {
        Fabric.with(context, Crashlytics())
        Fabric.with(context, Answers())
    }


    private fun initLeakCanary() {
        // Skips installing when running in LeakCanary's own analyzer process.
        if (LeakCanary.isInAnalyzerProcess(this.context)) {
            return
        }
        LeakCanary.install(this.context!! as Application)
    }

    fun destory() {

    }

}
