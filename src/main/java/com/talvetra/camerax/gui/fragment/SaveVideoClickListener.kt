/*
 * Handles the save button by starting the fragment's background save. If starting it throws, the
 * user sees a failure toast and the exception goes to CrashReporter.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.device.CrashReporter
import com.talvetra.camerax.foundation.toast.BaseToast

class SaveVideoClickListener(private val host: VideoPreviewFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        try {
            host.saveVideoToGalleryBackground()
        } catch (e: Exception) {
            // Only exceptions thrown directly by this call reach the catch.
            BaseToast.showTextDefault(host.resources.getString(R.string.cax_save_video_failed1))
            CrashReporter.factory.getInstance().report(e)
        }
    }
}
