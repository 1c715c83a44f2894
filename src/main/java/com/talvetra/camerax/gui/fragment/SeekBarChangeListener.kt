/*
 * Routes seek bar moves to the fragment by tab state and selected tab. Each move updates the
 * progress label and may change a live value. Lifting the finger in the main state stores the
 * value as a fraction in user preferences. Progress runs in hundredths, so 65 becomes 0.65.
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

class SeekBarChangeListener(private val fragment: PhotoBeautyFragment) : DokiSeekBar.OnProgressChangedListener {

    override fun onProgressChanged(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
        fragment.requireView().findViewById<SeekBarLinearLayout>(R.id.customLinearLayout)
            .findViewById<TextView>(R.id.tv_progress).text = progress.toString()
        if (StyleTabState.currentState == StyleTabState.mainState) {
            // Position 0 (the style tab) drives the face style intensity, the filter tab the filter
            // strength; other positions change nothing.
            when(fragment.requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition){
                0 -> {
                    // Both ids must be set, or a move on the style tab changes nothing.
                    if (fragment.mBeautyFaceID != null && fragment.mStyleInfoBean != null) {
                        val intensity = progress / 100.0f
                        fragment.mFilterConfigHelper!!.changeProgress(fragment.mSelectFaceId, fragment.mBeautyFaceID!!, fragment.mStyleInfoBean, intensity)

                    }
                }
                // Here the progress is passed as the raw integer, not divided by 100.
                fragment.tabFilter -> fragment.changeBeautyMakeupValue(progress)
            }
        } else if (StyleTabState.currentState == StyleTabState.editState) {
            // In edit state, which value changes depends on whether the top tab is at
            // makeup, whose layer it sets.
            if(fragment.requireView().findViewById<TabLayout>(R.id.topTabLayout).selectedTabPosition == fragment.tabMakeup){
                fragment.changeBeautyDressValue(progress)
            }

        }
    }

    override fun getProgressOnActionUp(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
        // Needs a face id and a non-empty selected face id. The value is saved for any main-state
        // tab, not only tab 0.
        if (StyleTabState.currentState == StyleTabState.mainState && fragment.mBeautyFaceID != null && !TextUtils.isEmpty(fragment.mSelectFaceId)) {
            // The key joins the selected face id and the face id, and the value is the progress
            // over 100.
            UserPreference.setFloat(fragment.mSelectFaceId + fragment.mBeautyFaceID, progress / 100.0f)
        }
    }


    override fun getProgressOnFinally(bubbleSeekBar: DokiSeekBar, progress: Int, progressFloat: Float) {
    }

}
