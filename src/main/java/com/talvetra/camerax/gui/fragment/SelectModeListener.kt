package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.gui.view.RecordControlView
import com.talvetra.camerax.assets.IndexEvent
import com.talvetra.camerax.gui.view.adapter.ISelectAdapterListener
import com.talvetra.camerax.gui.view.adapter.SelectModeAdapter
import com.talvetra.foundation.util.event.EventPoster

/**
 * Reacts to a change of the camera mode in RecordFragment.initEvents.
 */
class SelectModeListener(private val fragment: RecordFragment) : ISelectAdapterListener {
    override fun onSelectModeChanged(selectMode: Int) {
        // Mode changes are ignored while recording, so the state, the event and the adapter stay
        // on the current mode.
        if (fragment.presenter.isRecording()) {
            return
        }
        StateManager.Global.instance.setCamMode(selectMode)
        EventPoster.post(IndexEvent(selectMode))
        fragment.mSelectAdapter?.onSelectModeChanged(selectMode)
        if (selectMode == SelectModeAdapter.Modes.photo()) {
            fragment.requireView().findViewById<RecordControlView>(R.id.recordControlView)
                .showPhotoMode()
        } else if (selectMode == SelectModeAdapter.Modes.video()) {
            // Video mode turns the record control to video; any other mode only updates the state.
            fragment.toRecordVideoStatus()
        }
    }
}
