/*
 * Relays face-detect animation events to PhotoReeditFragment. After one face's animation, if the
 * fragment is still attached, it shows the watermark and finder filters, wires events and posts a
 * delayed DISS_FINDER_TYPE message; after all animations it hides the detect filter and applies
 * the face style.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.finder.IFaceDetectAnimationListener

/**
     * 单个脸检测完成 做检测后的动画
     */
    public class FaceAnimationCallback(private val photoReeditFragment: PhotoReeditFragment) : IFaceDetectAnimationListener {

        override fun onSingleAnimationComplete(fp: FaceParameter) {

            if(photoReeditFragment!!.isDetached()) return
            photoReeditFragment!!.showWaterMarkFilter(true)
            photoReeditFragment!!.initEvents()
            photoReeditFragment!!.showPhotoFinderFilter(true)//显示finderFilter

            photoReeditFragment!!.mHandler.sendEmptyMessageDelayed(photoReeditFragment.DISS_FINDER_TYPE, photoReeditFragment.FINDER_SHOW_DURATION)
        }

        override fun onAllAnimationComplete() {

            photoReeditFragment!!.showPhotoDetectFilter(false)
            photoReeditFragment!!.changePhotoFaceStyle()
        }

    }
