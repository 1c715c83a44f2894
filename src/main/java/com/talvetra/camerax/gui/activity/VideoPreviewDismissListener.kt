/*
 * Restores the screen after the video preview closes. If the effect fragment reports it is
 * showing, its container is made visible again and the effect button is hidden. Then face
 * detection and the record fragment's selection and surface height are reset.
 */
package com.talvetra.camerax.gui.activity

import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.config.FaceDetectHelper
import com.talvetra.camerax.gui.fragment.VideoPreviewListener as IVideoPreviewListener

class VideoPreviewDismissListener(val activity: HomeActivity) : IVideoPreviewListener {

    override fun dismiss() {
        val effectFragment = HomeActivity.getEffectFragment(activity)
        val recordFragment = HomeActivity.getRecordFragment(activity)
        // Bring the effect panel back if it was open before the preview
        if (effectFragment != null && effectFragment.isShowing()) {
            val frameEffectContainer = activity.findViewById<FrameLayout>(R.id.effectContainer)
            frameEffectContainer.visibility = View.VISIBLE
            recordFragment?.setEffectBtnVisible(false)
        }

        // These resets run whether or not the effect panel was restored.
        FaceDetectHelper.getInstanceLazy().reset()
        HomeActivity.getRecordFragment(activity)?.clearCurrentSelect()
        HomeActivity.getRecordFragment(activity)?.resetSurfaceHeight()
    }

}
