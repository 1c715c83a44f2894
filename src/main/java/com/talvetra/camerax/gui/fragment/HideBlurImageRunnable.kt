/*
 * Hides the blur overlay that BlurBitmapRunnable shows, and does nothing if the fragment has no
 * view or the image is missing.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ImageView
import com.talvetra.camerax.R

internal class HideBlurImageRunnable(
    private val recordFragment : RecordFragment
) : Runnable {
  public override fun run() {
    recordFragment.view?.findViewById<ImageView>(R.id.iv_blur_imageview)?.visibility = View.GONE
  }
}
