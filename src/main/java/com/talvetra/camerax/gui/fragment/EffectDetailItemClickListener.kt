/*
 * Forwards a detail item click, with the fragment's current effect and the clicked position, to
 * its listener if set.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.view.adapter.OnEffectDetailItemClickListener

class EffectDetailItemClickListener(private val effectFragment: EffectFragment) : OnEffectDetailItemClickListener {
    override fun onItemClick(position: Int) {
        effectFragment.listener?.changeEffectDetail(effectFragment.currentEffectBean, position)
    }
}
