/*
 * Callback contract reporting that one face animation finished, with its parameter, and that all
 * have finished.
 */
package com.talvetra.camerax.media.finder

import com.talvetra.camerax.media.entity.FaceParameter

interface IFaceDetectAnimationListener {

    fun onSingleAnimationComplete(parameter: FaceParameter);

    fun onAllAnimationComplete();
}
