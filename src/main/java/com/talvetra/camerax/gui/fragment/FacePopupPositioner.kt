/*
 * Shows the selection popup over the selected face: it reloads the fragment's face list, finds the
 * face, and turns its normalized top corners into pixel offsets inside the popup parent view.
 */
package com.talvetra.camerax.gui.fragment

import android.text.TextUtils
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.util.MoliveKit

class FacePopupPositioner(private val fragment: PhotoEditFragment) : Runnable {

    override fun run() {
        var faceParameter: FaceParameter? = null
        fragment.faceParameterList = FilterConfigHelper.getInstance().faceParameters.toList()
        // The last entry whose id matches wins, and with no match nothing is shown.
        for (param in fragment.faceParameterList) {
            if (TextUtils.equals(param.userId, fragment.selectedFaceId)) {
                faceParameter = param
            }
        }
        if (faceParameter == null) {
            return
        }
        val topLeft = faceParameter.topLeft
        val topRight = faceParameter.topRight
        val anchorX = (topRight.x + topLeft.x) / 2
        // Centres the popup on the top edge: x values 0.4 and 0.6 give 0.5, which times a width of
        // 1080 is 540, less half of dpToPx(85f).
        val offsetX = anchorX * fragment.mRootView!!.findViewById<View>(R.id.popupParentView).width - MoliveKit.dpToPx(85f) / 2
        val anchorY = Math.max(topLeft.y, topRight.y)
        val offsetY = anchorY * fragment.mRootView!!.findViewById<View>(R.id.popupParentView).width
        fragment.listener?.showSelectView(faceParameter.finderColor, offsetX.toInt(), offsetY.toInt())
    }
}
