/*
 * Drives the beauty seek bar. While dragging, it shows the value in the progress label and routes
 * it by mode: style mode applies the selected style at progress / 100, and fine-tuning mode
 * changes the face, makeup or filter value according to the selected top tab. On release, style
 * mode persists the strength and fine-tuning mode expands the save button.
 */
package com.talvetra.camerax.gui.fragment

import android.support.design.widget.TabLayout
import android.text.TextUtils
import android.widget.TextView

import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.StyleTabState
import com.talvetra.camerax.gui.view.customseekbar.DokiSeekBar
import com.talvetra.camerax.gui.view.customseekbar.SeekBarLinearLayout
import com.talvetra.foundation.preference.UserPreference

class BeautyProgressListener constructor(private val fragment: BeautyFragment) : DokiSeekBar.OnProgressChangedListener {
    override fun onProgressChanged(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
        val layout = fragment.requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
        val view = layout.findViewById<TextView>(R.id.tv_progress)
        view.text = "" + progress
        val currentState = StyleTabState.currentMode()
        if (currentState == StyleTabState.styleMode()) {
            // The style is applied only when both a bean and style info are set; progress 75
            // becomes strength 0.75.
            if (fragment.selectedBean != null && fragment.styleInfo != null) {
                fragment.filterConfigHelper!!.applyStyle(fragment.userId, fragment.selectedBean!!, fragment.styleInfo, progress.toFloat() / 100)
            }
        } else if (currentState == StyleTabState.fineTuningMode()) {
            val layout = fragment.requireView().findViewById<TabLayout>(R.id.topTabLayout)
            // Tabs are checked in order, so a tab index matching none of the three does nothing.
            if (layout.selectedTabPosition == fragment.tabStyle) {
                fragment.changeBeautyFaceValue(progress)
            } else if (fragment.requireView().findViewById<TabLayout>(R.id.topTabLayout).selectedTabPosition == fragment.tabMakeup) {
                fragment.changeBeautyDressValue(progress)
            } else if (layout.selectedTabPosition == fragment.tabFilter) {
                fragment.changeFilterValue(progress)
            }
        }
    }

    override fun getProgressOnFinally(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
    }

    override fun getProgressOnActionUp(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
        val currentState = StyleTabState.currentMode()
        if (currentState == StyleTabState.styleMode()) {
            // Stored under the user id joined with the bean id, only when a user id exists; e.g.
            // progress 40 saves 0.4.
            if (fragment.selectedBean != null && !TextUtils.isEmpty(fragment.userId)) {
                UserPreference.setFloat(fragment.userId + fragment.selectedBean?.id, progress.toFloat() / 100)
            }
        } else if (currentState == StyleTabState.fineTuningMode()) {
            fragment.expandSaveButton()
        }
    }
}
