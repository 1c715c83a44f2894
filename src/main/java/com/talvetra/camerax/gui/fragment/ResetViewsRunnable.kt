/*
 * Restores the idle state by hiding the loading spinner and re-enabling the save button; each view
 * is looked up anew and skipped when absent.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ProgressBar
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.CXSaveButton

/**
 * 重置读取loading状态
 */
internal class ResetViewsRunnable(private val photoReeditFragment: PhotoReeditFragment) : Runnable {

    override fun run() {
        val loadingView = photoReeditFragment.getView()?.findViewById<ProgressBar>(R.id.loadingView)
        if (loadingView != null)
            // Once the spinner is not VISIBLE, LoadingClickListener lets savePhoto start again.
            loadingView!!.setVisibility(View.INVISIBLE)
        val saveButton = photoReeditFragment.getView()?.findViewById<CXSaveButton>(R.id.saveButton)
        if (saveButton != null)
            saveButton!!.setSaveEnabled(true)
    }
}
