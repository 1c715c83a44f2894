/*
 * Turns an effect item click into a capture-or-record call on the fragment's listener, if set.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.view.adapter.OnItemClickListener

class EffectItemClickListener(private val effectFragment: EffectFragment) : OnItemClickListener {
    override fun onItemClick() {
        effectFragment.listener?.captureOrRecord()
    }
}
