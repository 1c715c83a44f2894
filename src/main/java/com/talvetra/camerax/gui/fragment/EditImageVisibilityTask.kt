/*
 * Runnable that shows or hides the edit image and its tip together on the reedit fragment's view,
 * so one posted task keeps both widgets in the same state.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.SelectorImageView

internal class EditImageVisibilityTask(private val fragment: PhotoReeditFragment, private val visible: Boolean) : Runnable {
    override fun run() {
        if (visible) {
            fragment.requireView().findViewById<SelectorImageView>(R.id.editImage).visibility = View.VISIBLE
            fragment.requireView().findViewById<TextView>(R.id.editImageTip).visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the space both views take in the layout.
            fragment.requireView().findViewById<SelectorImageView>(R.id.editImage).visibility = View.INVISIBLE
            fragment.requireView().findViewById<TextView>(R.id.editImageTip).visibility = View.INVISIBLE
        }
    }
}
