/*
 * Runnable that shows the loading spinner and disables the save button; both steps are skipped
 * without error when the fragment has no view.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ProgressBar
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.CXSaveButton

internal class ShowLoadingTask(private val fragment: PhotoReeditFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<ProgressBar>(R.id.loadingView)?.let { it.visibility = View.VISIBLE }
        fragment.view?.findViewById<CXSaveButton>(R.id.saveButton)?.setSaveEnabled(false)
    }
}
