/*
 * On click, resets the selected face's config through reset2, reloads the adapter with face data
 * and shows the save label, which the mode switch hides again when returning to the main state.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R

class PhotoBeautyStyleSaveClickListener(private val fragment: PhotoBeautyFragment) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View) {
        VdsAgent.onClick(this, view)
        fragment.mFilterConfigHelper!!.reset2(fragment.mSelectFaceId)
        if (fragment.mBeautyAdapter != null) {
            fragment.mBeautyAdapter?.initBeautyFaceData(fragment.mBeautyFaceData)
        }
        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).visibility = View.VISIBLE
    }
}
