/*
 * Maps gestures on the filter preview to camera actions. A double tap switches camera, and a
 * single tap either starts the permission-gated shot flow or hands the tap to the light adjuster.
 * Settling on a filter updates the presenter's filter index and posts a count event. A touch shot
 * goes through MicrophonePermissionCallback, which reads this listener's fragment back to act on
 * it.
 */
package com.talvetra.camerax.gui.fragment

import android.view.MotionEvent
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.gui.view.AdjustLightView
import com.talvetra.camerax.foundation.gui.view.OnFilterSelectedListener
import com.talvetra.camerax.media.filter.preview.PresetFilterManager
import com.talvetra.foundation.gui.activity.BasePermissionActivity
import com.talvetra.camerax.assets.CountEvent
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.permission.PermissionType
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.MoliveKit

/**
 * Filter gestures of the record preview in RecordFragment.initEvents.
 */
class FilterSelectListener(val fragment: RecordFragment) : OnFilterSelectedListener {

    override fun onFilterDoubleClick(e: MotionEvent) {
        fragment.presenter.switchCamera()
    }

    override fun onFilterClick(e: MotionEvent) {
        // With the touch-shooting preference on (default off), the camera permission is requested
        // first and the shot itself happens in the callback.
        if (UserPreference.getBoolean(AppConfig.touchShootingKey, false)) {
            PermissionType.CAMERA.request(MicrophonePermissionCallback(this))
                .request(fragment.activity as BasePermissionActivity)
        } else {
            // Taps are ignored while recording, or while a presenter exists but is inactive; with
            // no presenter at all the tap still reaches the light view.
            if (fragment.isRecording.get() || (fragment.getPresenter() != null && !fragment.getPresenter()!!.isActive())) return
            fragment.requireView().findViewById<AdjustLightView>(R.id.adjustLightView).handleTap(e)
        }
    }

    override fun onFilterScrolled(position: Int, filter: String, positionOffset: Float) {
        fragment.getPresenter()?.onFilterScrolled()
    }

    override fun onFilterSelected(position: Int, filter: String) {
        // The pager position is wrapped into the preset list: position 7 with 5 presets gives
        // index 2. Math.max with 1 keeps an empty list from causing a modulo by zero, and the same
        // wrapped index is posted below.
        fragment.presenter.setFilterIndex(
            position % Math.max(
                PresetFilterManager.getInstance().getPresetFilters(MoliveKit.getAppContext())!!.size, 1
            ), 0f
        )
        EventPoster.post(
            CountEvent(
                position % Math.max(
                    PresetFilterManager.getInstance().getPresetFilters(MoliveKit.getAppContext())!!.size, 1
                )
            )
        )
    }
}
