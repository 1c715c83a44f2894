/*
 * Passes the effect fragment's requests to the home activity's record fragment, and each call does
 * nothing when that fragment is null. captureOrRecord picks its action from the record fragment's
 * current mode. onDismiss undoes the effect panel's layout: it drops the back listener, shows the
 * record and select controls, hides the effect container and reapplies the filter index held by
 * StateManager.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.gui.fragment.IEffectFragmentListener
import com.talvetra.camerax.gui.view.adapter.EffectBean
import com.talvetra.camerax.gui.view.adapter.RecorderMode
import android.view.View
import android.widget.FrameLayout

class EffectFragmentListener(val home: HomeActivity) : IEffectFragmentListener {

    override fun changeEffectDetail(effectDetailBean: EffectBean?, position: Int) {
        HomeActivity.getRecordFragment(home)?.changeEffectDetail(effectDetailBean, position)
    }

    override fun switchCamera(mode: Int?) {
        HomeActivity.getRecordFragment(home)?.switchCamera(mode)
    }

    override fun captureOrRecord() {
        // Capture mode takes a photo, and every other mode goes to the video branch.
        if (HomeActivity.getRecordFragment(home)?.getCurrentMode() == RecorderMode.Modes.getCaptureMode()) {
            HomeActivity.getRecordFragment(home)?.capture()
        } else {
            // The !! throws if the effect fragment is null. If the effect does not support video,
            // a refusal dialog appears instead of recording.
            if (HomeActivity.getEffectFragment(home)?.isSupportVideo()!!) {
                HomeActivity.getRecordFragment(home)?.record()
            } else {
                HomeActivity.callShowRefuseDialog(home)
            }
        }
    }

    override fun changeEffect(effectBean: EffectBean) {
        HomeActivity.getRecordFragment(home)?.changeEffect(effectBean)
    }

    override fun onDismiss() {
       home.removeBackListener(HomeActivity.getEffectFragment(home))
        HomeActivity.getRecordFragment(home)?.showRecordControlView(true)
        HomeActivity.getRecordFragment(home)?.showSelectControlView(true)
        home.findViewById<FrameLayout>(R.id.effectContainer).visibility = View.INVISIBLE
        // Applies the filter index stored in StateManager.Recorder again after the effect panel
        // closes.
        HomeActivity.getRecordFragment(home)?.changeFilter(StateManager.Recorder.instance.index)
        HomeActivity.callShowGuildFilter(home)
    }

}
