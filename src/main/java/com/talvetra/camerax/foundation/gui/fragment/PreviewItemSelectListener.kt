/*
 * Mirrors the adapter's selected position in the fragment's indicator view as its current index,
 * and needs the fragment's root view to exist.
 */
package com.talvetra.camerax.foundation.gui.fragment

import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.CXIndicateView
import com.talvetra.camerax.gui.view.adapter.IItemSelectListener

class PreviewItemSelectListener(val fragment: BasePhotoPreviewFragment) : IItemSelectListener {

    override fun onItemSelect(position: Int) {
        val rootView = fragment.getRootView()!!
        val indicateView = rootView.findViewById<CXIndicateView>(R.id.indicateView)
        indicateView.setCurrentIndex(position)
    }
}
