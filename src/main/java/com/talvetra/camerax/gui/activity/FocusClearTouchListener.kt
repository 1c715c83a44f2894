/*
 * Moves focus off the face-name text field and hides the soft keyboard when the attached view is
 * touched, by giving focus to the face container.
 */
package com.talvetra.camerax.gui.activity

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.talvetra.camerax.R

class FocusClearTouchListener(val activity: AlbumFaceActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        //clear focus
        activity.findViewById<FrameLayout>(R.id.fl_container_face).apply {
            isFocusable = true
        }
        activity.findViewById<FrameLayout>(R.id.fl_container_face).apply {
            // Touch mode needs this flag too, or requestFocus would fail and the field would keep
            // focus.
            isFocusableInTouchMode = true
        }
        activity.findViewById<FrameLayout>(R.id.fl_container_face).requestFocus()
        activity.inputManager?.hideSoftInputFromWindow(activity.headView?.findViewById<EditText>(R.id.tv_face_name)?.windowToken, 0)
        // Returning false leaves the touch unconsumed.
        return false
    }
}
