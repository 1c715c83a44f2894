package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * Consumes a long press on the re-edit photo, so it isn't also taken as a tap on a face.
 */
object PreviewLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean = true
}
