package com.talvetra.camerax.presenter

import com.dorviria.pipline.MomoProcessingPipeline
import com.talvetra.camerax.LogTags
import com.talvetra.mdlog.MDLog

/**
 * Logs the preview render's errors; the other render events need nothing from the presenter.
 */
class RenderListenerImpl : MomoProcessingPipeline.RenderListener {
    override fun onError(error: String?) {
        MDLog.e(LogTags.tag, "render error: $error")
    }
}
