package com.talvetra.camerax.gui.fragment

/**
 * What BeautyFragment tells its host: the panel went away, a style's filter was chosen, the
 * filter view closed, or the panel was cancelled.
 */
interface IBeautyFragment {
    fun onDismiss() {}

    fun changeFilter(position: Int) {}

    fun onCloseFilterView() {}

    fun onCancel() {}
}
