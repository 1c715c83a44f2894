/*
 * Receives a blurred bitmap, which may be null, together with its capture flag.
 */
package com.talvetra.camerax.media

import android.graphics.Bitmap

interface IBlurImageListener {

    fun onBuildBlurImageComplete(bitmap: Bitmap?, capture: Boolean)

}
