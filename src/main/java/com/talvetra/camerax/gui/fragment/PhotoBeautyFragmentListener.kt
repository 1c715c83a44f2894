/*
 * Host callbacks for dismissing, selecting a face and closing the filter view.
 */
package com.talvetra.camerax.gui.fragment

interface PhotoBeautyFragmentListener {
    fun onDismiss()
    fun onFaceSelect(userId: String)

    fun onCloseFilterView()
}
