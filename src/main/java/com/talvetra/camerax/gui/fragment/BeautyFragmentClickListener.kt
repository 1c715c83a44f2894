/*
 * Click handler that hides the beauty detail and seek bar, reloads makeupData into the beauty
 * adapter when one exists, then starts the beauty item animation.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class BeautyFragmentClickListener(private val beautyFragment:BeautyFragment): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        beautyFragment.showBeautyDetail(false)
        beautyFragment.showSeekBar(false, null)
        beautyFragment.beautyAdapter?.initBeautyDressData(beautyFragment.makeupData)
        beautyFragment.startBeautyItemAnim()
    }
}
