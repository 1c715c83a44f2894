package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.fragment.ICameraAdjustListener

/**
 * Every callback does nothing while the activity has no record fragment.
 */
class RecordCameraAdjustListener(val activity: HomeActivity) : ICameraAdjustListener {

    override fun close() {
        activity.getRecordFragment()?.resetRecordDuration()

    }

    override fun onWaitTimeChanged(type: Int) {
        activity.getRecordFragment()?.setWaitTime(type)
    }

    override fun onScaleChanged(type: Int) {
        activity.getRecordFragment()?.setScaleMode(type)
    }
}
