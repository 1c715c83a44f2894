/*
 * Handles a click on one DetailEffectAdapter row: it sets that row's fixed position as focus,
 * rebinds all rows, then reports the position.
 */
package com.talvetra.camerax.gui.view.adapter

import android.view.View

class ItemClickListener(private val adapter: DetailEffectAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.setFocusIndex(position)
        adapter.notifyDataSetChanged()
        adapter.getItemClickListener()?.onItemClick(position)
    }
}
