/*
 * When the dialog is dismissed, clears the fragment's face-popup and filter-panel flags before
 * notifying its listener.
 */
package com.talvetra.camerax.gui.fragment

import android.content.DialogInterface

class PhotoEditDismissListener(private val fragment: PhotoEditFragment) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        fragment.isFacePopupShowing = false
        fragment.isFilterPanelShowing = false
        fragment.listener?.dismiss()
    }
}
