package com.talvetra.camerax.gui.view.adapter

import android.view.View

/** A tap on a saved face of the tabbed album, with the tapped view. */
interface OnAlbumItemClickListener {
    fun onItemClick(view: View, position: Int)
}
