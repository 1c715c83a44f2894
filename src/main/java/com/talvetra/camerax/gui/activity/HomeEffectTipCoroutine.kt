/*
 * Loads the guide-effect JSON stored for the saved guide-effect version. It then passes the
 * localized tip of each entry whose version range encloses the app's version name to the activity.
 * If the resource file does not exist, nothing happens. The CoroutineScope argument is not read,
 * so the file reading and the activity calls run on the thread that invokes it.
 */
package com.talvetra.camerax.gui.activity

import android.text.TextUtils
import com.talvetra.camerax.foundation.api.beans.GuildEffectBean
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.FileUtils
import kotlinx.coroutines.experimental.CoroutineScope
import java.io.File

internal class HomeEffectTipCoroutine(private val activity: HomeActivity) {
    operator fun invoke(it: CoroutineScope) {
        // Show the tip of every guide effect whose version range contains the app version
        val version = UserPreference.getString(MediaConstants.getGuildEffectKey(), "15")
        val filePath = StyleInfoManager.getResourcePath(MediaConstants.getGuildEffectKey(), version)
        val file = File(filePath)
        if (file.exists()) {
            val json = FileUtils.readString(file)
            val guildEffectInfoList: List<GuildEffectBean> = JsonUtils.parseGuildEffects(json)
            val androidVersion = AppContextHolder.getVersionName()
            guildEffectInfoList.forEach {
                // Entries without version_min are skipped entirely.
                if (!TextUtils.isEmpty(it.version_min)) {
                    val versionMin = it.version_min
                    // When version_max is empty, "100" is used, so any app version whose first
                    // part is below 100 passes the upper bound.
                    var versionMax = "100"
                    if (!TextUtils.isEmpty(it.version_max)) {
                        versionMax = it.version_max
                    }
                    // Both bounds are exclusive and are compared part by part as numbers. Each
                    // match calls setGuildEffectText in list order.
                    if (compareVersions(androidVersion, versionMin) > 0 &&
                            compareVersions(androidVersion, versionMax) < 0) {
                        val effectList = it.lang
                        // English chooses the en text, and every other language chooses zhHans.
                        val lang = if (!AppContextHolder.isEnglish()) {
                            effectList.zhHans
                        } else {
                            effectList.en
                        }
                        activity.setGuildEffectText(lang)
                    }
                }
            }
        }
    }

    /**
     * Splits both strings on dots and turns each part into an Int, then returns the comparison of
     * the first pair that differs. A part that is missing counts as 0. For example, "2.10.1"
     * against "2.9" compares 10 with 9 and returns a positive value, and "2.0" equals "2".
     */
    private fun compareVersions(a: String, b: String): Int {
        val x = a.split(".")
        val y = b.split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            // Only the leading digits count, so "3-beta" reads as 3. A part with no leading
            // digits, or one too large for an Int, becomes 0.
            val p = x.getOrNull(i)?.trim()?.takeWhile { c -> c.isDigit() }?.toIntOrNull() ?: 0
            val q = y.getOrNull(i)?.trim()?.takeWhile { c -> c.isDigit() }?.toIntOrNull() ?: 0
            if (p != q) return p.compareTo(q)
        }
        return 0
    }

}
