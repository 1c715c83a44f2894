/*
 * Resets a beauty item by discarding the selected face's parameter changes, returning to the
 * item's second level and hiding the save label.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean

internal class PhotoBeautyResetClickListener(private val fragment: PhotoBeautyFragment, private val item: BeautyNetBean?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.mFilterConfigHelper!!.clearParamsChanged(fragment.mSelectFaceId)
        fragment.jumpToGradeTwo(item)
        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).run {
            visibility = View.INVISIBLE
        }
        // Removes row 0 once no beauty face remains. A null adapter throws here through the !!
        // operator.
        if (!fragment.mBeautyAdapter?.hasBeautyFace()!!) {
            val position = 0
            fragment.mBeautyAdapter?.removeItem(position)
        }
    }
}
