/*
 * Draw listener whose onDraw does nothing, shared as one instance.
 */
package com.talvetra.camerax.gui.fragment

import android.view.ViewTreeObserver

object EmptyDrawListener : ViewTreeObserver.OnDrawListener {
    override fun onDraw() {
    }
}
