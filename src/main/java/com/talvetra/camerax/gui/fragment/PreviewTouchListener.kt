package com.talvetra.camerax.gui.fragment

import android.view.MotionEvent
import android.view.View

/**
 * Keeps where the photo was touched, for the face lookup of the following click; the touch itself
 * goes on to the click handling.
 */
class PreviewTouchListener(private val fragment: PhotoReeditFragment) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            fragment.mClickX = event.x
            fragment.mClickY = event.y
        }
        return false
    }
}
