package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.adapter.BeautyNetBean

internal class BeautyNotifyClickListener(private val fragment: PhotoBeautyFragment, private val item: BeautyNetBean?) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // The focus index is synced before the face config is saved. Afterwards only row 0 is
        // redrawn, not the whole list.
        fragment.mBeautyAdapter?.syncFocusIndex()
        fragment.mFilterAdapter!!.saveFaceConfig(fragment.mSelectFaceId)
        fragment.jumpToGradeTwo(item)
        fragment.requireView().findViewById<TextView>(R.id.styleSaveTv).apply {
            visibility = View.INVISIBLE
        }
        val position = 0
        fragment.mBeautyAdapter?.notifyItemChanged(position)
    }
}
