/*
 * Shares the photo currently shown in the image browser when the view is clicked.
 */
package com.talvetra.camerax.gui.activity

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class ImageBrowseClickListener(private val activity: ImageBrowseActivity) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        // With a null or empty photo list the click does nothing.
        if (activity.list != null && activity.list.size > 0) {
            activity.shareCurrentPhoto()
        }
    }
}
