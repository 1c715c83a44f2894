/*
 * Reacts to orientation events for the camera adjust dialog by comparing each new orientation with
 * the one the fragment last recorded in mBeforeOrientation. Only two transitions change the view.
 * Moving from CLOCK_9 to CLOCK_0 resets the root view's rotation and translation and restores the
 * dialog window to full width and wrapped height. Moving from CLOCK_0 to CLOCK_9 starts a
 * 90-degree rotation animation. Every other transition only logs or does nothing.
 */
package com.talvetra.camerax.gui.fragment

import android.annotation.SuppressLint
import android.view.ViewGroup

import com.talvetra.camerax.assets.MediaModeEvent
import com.talvetra.camerax.event.handler.HomeOrientationChangedSubscriber
import com.talvetra.camerax.media.OnOrientationChangedListener.CameraOrientation
import com.talvetra.mdlog.MDLog

class HomeOrientationSubscriber(private val fragment: CameraAdjustDialogFragment) : HomeOrientationChangedSubscriber() {

    @SuppressLint("ObjectAnimatorBinding")
    override fun onEventMainThread(event: MediaModeEvent?) {
        super.onEventMainThread(event)
        // A null event or an unchanged orientation returns early, so mBeforeOrientation is not
        // updated in those cases.
        if (event == null || fragment.mBeforeOrientation == event.curOrientation) {
            return
        }
        when (event.curOrientation) {
            CameraOrientation.CLOCK_0 -> {
                if (fragment.mBeforeOrientation == CameraOrientation.CLOCK_9) {
                    MDLog.e("camerax_debug", "左边到竖屏")
                    fragment.mRootView!!.rotation = 0f
                    fragment.mRootView!!.translationY = 0f
                    fragment.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else if (fragment.mBeforeOrientation == CameraOrientation.CLOCK_3) {
                    MDLog.e("camerax_debug", "右边到竖屏")
                }
            }
            CameraOrientation.CLOCK_9 -> {
                if (fragment.mBeforeOrientation == CameraOrientation.CLOCK_0) {
                    MDLog.e("camerax_debug", "竖屏到左边")
                    fragment.startRotationAnim(90f)
                } else if (fragment.mBeforeOrientation == CameraOrientation.CLOCK_3) {
                    MDLog.e("camerax_debug", "右边到左边")
                }
            }
            CameraOrientation.CLOCK_3 -> {
                if (fragment.mBeforeOrientation == CameraOrientation.CLOCK_0) {
                    MDLog.e("camerax_debug", "竖屏到右边")
                } else if (fragment.mBeforeOrientation == CameraOrientation.CLOCK_9) {
                    MDLog.e("camerax_debug", "竖屏到右边")
                }
            }
            else -> {
            }
        }
        // The new orientation is recorded even when the when above ignored it, so the next event
        // is compared against this one.
        fragment.mBeforeOrientation = event.curOrientation
    }
}
