/*
 * Asks for confirmation before saving the beauty edit, using a dialog with cancel and save
 * buttons.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.activity.AlbumFaceActivity.DismissClickListener
import com.talvetra.foundation.gui.view.dialog.HAlertDialog

class PhotoBeautySaveClickListener(val fragment: PhotoBeautyFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // `context!!` throws if the fragment is detached. DismissClickListener and an
        // ApplyClickListener wrapping this listener handle the two buttons.
        HAlertDialog.create(fragment.context!!,
                fragment.resources.getString(R.string.cax_beauty_save_tip1),
                fragment.resources.getString(R.string.dialog_btn_cancel),
                fragment.resources.getString(R.string.cax_beauty_save_positive),
                DismissClickListener,
                ApplyClickListener(this)
        ).apply {
            // Tapping outside does not dismiss the dialog, so one of the two buttons must be
            // chosen.
            setCanceledOnTouchOutside(false)
            show()
        }
    }

}
