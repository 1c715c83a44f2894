/*
 * Forwards edit-panel callbacks to the preview fragment. Icon load refreshes the UI, color picks
 * go to handleResult, hiding the picker resumes rendering, filter changes go to the processor, and
 * dismiss sets the boolean state to true.
 */
package com.talvetra.camerax.gui.fragment

internal class PhotoEditListener(private val fragment: PhotoPreviewFragment): IPhotoEditFragmentListener{
    override fun loadIconComplete() {
        fragment.updateUi()
    }

    override fun showSelectView(color: String, x: Int, y: Int) {
        fragment.handleResult(color,x, y)
    }

    override fun hideSelectView() {
        fragment.imageProcessor!!.resumeRender()
    }
    override fun changeFilterValue(progress: Float) {
        fragment.processor?.setIntensity(progress)
    }

    override fun changeFilter(index: Int) {
        fragment.processor?.switchFilter(index, false)
    }

    override fun dismiss() {
        fragment.setBooleanState(true)
    }
}
