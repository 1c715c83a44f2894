package com.talvetra.camerax.gui.fragment

/**
 * A screen's listener of its beauty panel: list shown, change applied, finished, hidden.
 */
interface BeautyFragmentListener : IBeautyFragment {
    fun onListPanelShow() {}

    fun onApply(isApply: Boolean) {}

    fun onFinish() {}

    fun onHide() {}

    override fun onDismiss() = onHide()
}
