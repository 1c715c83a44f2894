package com.talvetra.camerax.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class ConfirmClickListener(private val fragment: PhotoBeautyFragment) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View) {
        VdsAgent.onClick(this, view)
        // Closes the style view and seek bar, reloads dress data; the tabs, made once, stay.
        fragment.showStyleView(false)
        fragment.showSeekBar(false, null)
        if (fragment.mBeautyAdapter != null) {
            fragment.mBeautyAdapter?.initBeautyDressData(fragment.mBeautyMakeupData)
        }
        fragment.initTabLayout()
    }
}
