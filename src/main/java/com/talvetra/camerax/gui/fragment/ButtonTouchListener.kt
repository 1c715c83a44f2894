/*
 * Turns press and release on a view into ButtonTouchEvent posts, true on press and false on
 * release.
 */
package com.talvetra.camerax.gui.fragment

import android.view.MotionEvent
import android.view.View
import com.talvetra.camerax.event.model.ButtonTouchEvent
import com.talvetra.foundation.util.event.EventPoster

object ButtonTouchListener : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // 阻止点击事件传递到下一层
        if (event?.action == MotionEvent.ACTION_DOWN) {
            EventPoster.post(ButtonTouchEvent(true))
        } else if (event?.action == MotionEvent.ACTION_UP) {
            // A null event, moves and ACTION_CANCEL post nothing.
            EventPoster.post(ButtonTouchEvent(false))
        }
        // Returning true consumes every touch, so the view's own click handling never runs.
        return true
    }
}
