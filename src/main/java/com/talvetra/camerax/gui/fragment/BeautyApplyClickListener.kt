/*
 * Applies the current beauty style by clearing makeup for the selected face, recording the
 * position as clicked and showing the save label.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R

internal class BeautyApplyClickListener(private val fragment: PhotoBeautyFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Throws if the config helper is null.
        fragment.mFilterConfigHelper!!.removeAllMakeUp(fragment.mSelectFaceId)
        fragment.mBeautyAdapter?.clickedStylePos = fragment.mCurrentPosition
        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).run {
            visibility = View.VISIBLE
        }
    }
}
