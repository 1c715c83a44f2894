/*
 * Starts sharing on click. Any exception thrown while sharing is caught, shown as a share-failed
 * toast and sent to the crash reporter.
 */
package com.talvetra.camerax.foundation.gui.fragment

import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.device.CrashReporter
import com.talvetra.camerax.foundation.toast.BaseToast

class SharePhotoClickListener(private val fragment: BasePhotoPreviewFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        try {
            fragment.sharePhoto()
        } catch (e: Exception) {
            BaseToast.showTextDefault(fragment.resources.getString(R.string.cax_share_photo_failed))
            CrashReporter.factory.getInstance().report(e)
        }
    }
}
