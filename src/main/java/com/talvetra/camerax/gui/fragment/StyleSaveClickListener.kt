/*
 * On click, resets the filter config for the current user, reloads the fragment's face data into
 * the adapter and makes the save text visible.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView

import com.talvetra.camerax.R

class StyleSaveClickListener constructor(private val fragment: BeautyFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.filterConfigHelper!!.reset2(fragment.userId)
        fragment.beautyAdapter?.initBeautyFaceData(fragment.faceData)
        val view1 = fragment.requireView().findViewById<TextView>(R.id.styleSaveTv)
        view1.visibility = View.VISIBLE
    }
}
