/*
 * Loads A/B test values, each an item name paired with a value, and hands each pair to both
 * EventTracker and the global StateManager. Values cached in UserPreference as JSON are applied
 * first. A network request then applies the fresh values and replaces the cached JSON with the new
 * response. Callers reach it only through the lazily created singleton.
 */
package com.talvetra.camerax.manager

import android.text.TextUtils
import com.talvetra.camerax.LogTags
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.analytics.EventTracker
import com.talvetra.camerax.foundation.api.beans.ABTestBean
import com.talvetra.camerax.foundation.api.request.ABTestRequest
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.foundation.api.base.ResponseCallback
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.mdlog.MDLog
import kotlinx.coroutines.experimental.launch

/**
 *Describe ab测试
 */

class AbTestManager private constructor() {

    companion object {

        val KEY_SHOW_EFFECTS_TIPS = "ShowEffectsTip"

        /**
         * Created on first access; the private constructor leaves this as the only way to get an
         * instance.
         */
        val instance by lazy { AbTestManager() }
    }

    /**
     * The cache goes first so stored values apply at once; when the request succeeds, its values
     * are applied again for the same keys.
     */
    fun updateTestInfo() {
        updateFromCache()
        updateFromNetWork()
    }

    private fun updateABSParameter(key: String, value: String) {
        StateManager.Global.instance.updateAbTest(key, value)
    }

    private fun updateFromCache() {
        val cached = UserPreference.getString(AppConfig.getAbTestKey(), "")
        // An empty string is the lookup default, so it means nothing has been cached yet.
        if (!TextUtils.isEmpty(cached)) {
            try {
                val beans = JsonUtils.fromJson(cached, ABTestBean::class.java)
                beans?.data?.items?.forEach {
                    // TextUtils.isEmpty is true for null, so this check skips items with a missing
                    // name or value, and the !! below only sees non-null strings.
                    if (!TextUtils.isEmpty(it.item) && !TextUtils.isEmpty(it.value)) {
                        EventTracker.setPeopleVariable2(it.item, it.value)
                        updateABSParameter(it.item!!, it.value!!)
                    }
                }
            } catch (e: Exception) {
                // drop a cache that cannot be parsed
                UserPreference.remove(AppConfig.getAbTestKey())
            }
        }
    }

    private fun updateFromNetWork() {
        ABTestRequest().bindLifecycle(null).execute(object : ResponseCallback<ABTestBean>() {
            override fun onSuccess(proto: ABTestBean?) {
                super.onSuccess(proto)
                MDLog.i(LogTags.getAbTestTag(), "success list = ${proto?.data?.items?.size}")
                proto?.data?.items?.forEach {
                    if (!TextUtils.isEmpty(it.item) && !TextUtils.isEmpty(it.value)) {
                        EventTracker.setPeopleVariable2(it.item, it.value)
                        updateABSParameter(it.item!!, it.value!!)
                    }
                }
                // The whole response is serialized, including items skipped above, and the write
                // runs in a coroutine outside the callback.
                proto?.let {
                    launch {
                        val json = JsonUtils.toJson(it)
                        UserPreference.setString(AppConfig.getAbTestKey(), json)
                    }
                }
            }

            // A failure is only logged, and any values applied from the cache stay in effect.
            override fun onError(errorCode: Int, emsg: String?) {
                super.onError(errorCode, emsg)
                MDLog.i(LogTags.getAbTestTag(), "fail em = $emsg")
            }
        })
    }
}
