/*
 * Dismisses the browse activity's dialog on click; a null dialog makes the !! assertion throw.
 */
package com.talvetra.camerax.gui.activity

import android.view.View

class ImageBrowseDismissClickListener(private val activity: ImageBrowseActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.dialog!!.dismiss()
    }
}
