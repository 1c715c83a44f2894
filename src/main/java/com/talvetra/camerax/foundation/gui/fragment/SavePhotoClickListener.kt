/*
 * Saves the result bitmap on click, first rebuilding it from the fragment when it is missing or
 * recycled.
 */
package com.talvetra.camerax.foundation.gui.fragment

import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.foundation.util.AppContextHolder

class SavePhotoClickListener(private val fragment: BasePhotoPreviewFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val oriBitmap = fragment.getResultBitmap()
        if (oriBitmap != null) {
            if (oriBitmap.isRecycled) {
                fragment.setResultBitmap(fragment.createResultBitmap())
            }
        } else {
            fragment.setResultBitmap(fragment.createResultBitmap())
        }

        val endBitmap = fragment.getResultBitmap()

        // If the rebuild still yields nothing usable, a failure toast is shown and nothing is
        // saved.
        if (endBitmap == null || endBitmap.isRecycled) {
            BaseToast.showTextDefault(AppContextHolder.getContext().getString(R.string.cax_save_photo_failed))
            return
        }


        // Share mode is switched off before saving, so savePhoto always sees it off.
        fragment.setShareMode(false)
        fragment.savePhoto()
    }


}
