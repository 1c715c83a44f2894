package com.talvetra.camerax.gui.view.adapter

import android.view.View

/** A tap on a face of the beauty panel's face row: focuses that face. */
internal class FaceItemClickListener(private val adapter: FaceAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onItemClick(position)
    }
}
