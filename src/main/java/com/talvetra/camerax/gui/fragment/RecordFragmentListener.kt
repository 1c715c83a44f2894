package com.talvetra.camerax.gui.fragment

/**
 * The home screen's listener of RecordFragment: the panels and screens its buttons open.
 */
interface RecordFragmentListener : IRecordFragmentListener {
    fun onEffectClick()

    fun onBeautyClick()

    fun onAlbumClick()

    fun onFilterChanged()

    fun onEffectNotSupport()
}
