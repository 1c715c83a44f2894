/*
 * Forwards camera adjustment callbacks to the record fragment, passing each type value unchanged.
 * Every call is dropped while the fragment is absent.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.fragment.ICameraAdjustListener

class RecordCameraAdjustListener(val activity: HomeActivity) : ICameraAdjustListener {

    override fun close() {
        HomeActivity.getRecordFragment(activity)?.resetRecordDuration()

    }

    override fun onWaitTimeChanged(type: Int) {
        HomeActivity.getRecordFragment(activity)?.setWaitTime(type)
    }

    override fun onScaleChanged(type: Int) {
        HomeActivity.getRecordFragment(activity)?.setScaleMode(type)
    }
}
