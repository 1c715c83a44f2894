/*
 * Applies a newly selected gallery effect by recording its position on the fragment, then
 * focusing, applying and styling it, switching the camera and running the alpha animation.
 */
package com.talvetra.camerax.gui.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.camerax.gui.view.effect.GalleryLayoutManager

class EffectItemSelectedListener(private val effectFragment: EffectFragment) : GalleryLayoutManager.OnItemSelectedListener {
    override fun onItemSelected(recyclerView: RecyclerView?, item: View?, position: Int, isScrolling: Boolean) {
        // Selecting the current position again changes nothing, so the effect is not applied
        // twice.
        if (effectFragment.currentPos == position) {
            return
        }

        effectFragment.currentPos = position

        // Throws if the adapter is unset. With no bean, only the position changes.
        val effectBean = effectFragment.effectAdapter!!.getEffectBean(position)
        if (effectBean != null) {
            effectFragment.effectAdapter?.setFocusIndex(position)
            effectFragment.changeEffect(effectBean)
            effectFragment.changeDetailEffectUi(effectBean)
            effectFragment.setItemBackground(effectBean, position, recyclerView)
            val camera_position = effectBean.extBean?.camera_position
            effectFragment.switchCamera(camera_position)
            effectFragment.alphaAnim()
        }
    }
}
