/*
 * On each global layout pass, shows the fine-tuning guide for the current face index unless the
 * guide style is already shown, then detaches the shared EmptyDrawListener from the recycler
 * view's observer.
 */
package com.talvetra.camerax.gui.fragment

import android.support.v7.widget.RecyclerView
import android.view.ViewTreeObserver

import com.talvetra.camerax.R

class BeautyGlobalLayoutListener constructor(private val fragment: BeautyFragment) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (!fragment.isShowGuildStyle) {
            fragment.showGuildFineTurning(fragment.faceIndex)
        }
        val view = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        view.viewTreeObserver.removeOnDrawListener(EmptyDrawListener)
    }
}
