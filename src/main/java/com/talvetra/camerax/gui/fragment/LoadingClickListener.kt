package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ProgressBar
import com.talvetra.camerax.R

internal class LoadingClickListener(private val photoReeditFragment: PhotoReeditFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val loadingView = photoReeditFragment.getView()?.findViewById<ProgressBar>(R.id.loadingView)
        // Clicks are ignored while the loading spinner is visible, so savePhoto is not
        // started again during a load.
        if (loadingView != null && loadingView!!.getVisibility() == View.VISIBLE)
            return
        photoReeditFragment.savePhoto()

    }
}
