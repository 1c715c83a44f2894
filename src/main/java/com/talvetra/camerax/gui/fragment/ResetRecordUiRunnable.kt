/*
 * Switches the screen into record mode. It hides the bottom and top controls, closes the filter
 * and setting panels only if they are showing, and then puts the record control view into record
 * mode.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.RecordControlView

internal class ResetRecordUiRunnable(
    private val recordFragment : RecordFragment
) : Runnable {
  public override fun run() {
    recordFragment.showBottomControlView(false)
    if (recordFragment.mIsShowFilterView) recordFragment.dismissFilter()
    if (recordFragment.mIsShowSettingView) recordFragment.dismissSettingView()
    recordFragment.showTopControlView(false)
    recordFragment.requireView().findViewById<RecordControlView>(R.id.recordControlView).enterRecordMode()
  }
}
