package com.talvetra.camerax.gui.fragment

/**
 * What the photo edit panel tells the photo preview.
 */
interface IPhotoEditFragmentListener {
    fun loadIconComplete()

    fun showSelectView(color: String, x: Int, y: Int)

    fun hideSelectView()

    fun changeFilterValue(progress: Float)

    fun changeFilter(index: Int)

    fun dismiss()
}
