package com.talvetra.camerax.gui.fragment

/**
 * Told when FilterFragment closes.
 */
interface IFilterFragment {
    fun onDismiss()
}
