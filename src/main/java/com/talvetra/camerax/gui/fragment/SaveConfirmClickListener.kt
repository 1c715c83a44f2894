/*
 * Positive-button handler of the save dialog. It always saves the current face's config through
 * filterConfigHelper. When saveConfig is set, it also writes the first faceParameters entry as
 * JSON to config.json in the config home and shares that file. The save-button animation runs last
 * in both cases.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import com.core.glcore.util.FileUtil
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.foundation.device.DokiConfigs
import com.talvetra.camerax.media.MediaConfig
import com.talvetra.camerax.media.effect.FilterConfigHelper
import java.io.File

class SaveConfirmClickListener(val parent: SaveStyleClickListener, private val saveConfig: Boolean): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        parent.beautyFragment.filterConfigHelper!!.saveFaceConfig(parent.beautyFragment.userId)
        var configJson: String? = null
        if (saveConfig) {
            // A null or empty faceParameters skips the file write and the share, but not the save
            // or the animation.
            if (FilterConfigHelper.getInstance().faceParameters != null && !FilterConfigHelper.getInstance().faceParameters.isEmpty()) {
                configJson = MediaConfig.compileStyleInfoBean(FilterConfigHelper.getInstance().faceParameters.elementAt(0))
                val filePath = DokiConfigs.getConfigHome().getAbsolutePath() + File.separator + "config.json"
                val file = File(filePath)
                FileUtil.writeString(file.absolutePath, configJson)
                parent.beautyFragment.shareFile(file)
            }
        }
        parent.beautyFragment.animateSaveButton()
    }
}
