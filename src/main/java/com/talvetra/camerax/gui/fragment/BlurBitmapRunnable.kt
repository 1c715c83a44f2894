/*
 * Makes the blur overlay ImageView visible and loads the given bitmap into it with Glide, so it
 * must run on the main thread. The bitmap is nullable and goes to Glide unchanged.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.talvetra.camerax.R

internal class BlurBitmapRunnable(
    private val recordFragment : RecordFragment,
    private val blurBitmap : Bitmap?
) : Runnable {
  public override fun run() {
    recordFragment.requireView().findViewById<ImageView>(R.id.iv_blur_imageview).visibility = View.VISIBLE
    // The context!! throws if the fragment is detached when this runs.
    Glide.with(recordFragment.context!!)
            .load(this@BlurBitmapRunnable.blurBitmap)
            .into(recordFragment.requireView().findViewById<ImageView>(R.id.iv_blur_imageview))
  }
}
