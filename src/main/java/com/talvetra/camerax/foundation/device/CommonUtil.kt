/*
 * Shows or hides the soft keyboard for an activity's focused view; both do nothing when the
 * activity is null or no view has focus.
 */
package com.talvetra.camerax.foundation.device

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object CommonUtil {
    /** Opens the soft keyboard for the focused view of the activity. */
    fun showKeyboard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hides the keyboard through the focused view's window token; flags 0 sets no conditions on
     * the hide.
     */
    fun closeKeybord(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
