package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.view.adapter.IHomeFilterAdapterListener

class RecordFilterListener(private val fragment: RecordFragment): IHomeFilterAdapterListener {
    override fun changeFilterEffect(position: Int) {
        // Forwards the chosen filter position to the fragment to display it.
        fragment.changeFilter(position)
    }
}
