package com.talvetra.camerax.presenter

import android.graphics.Bitmap
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.OnOrientationChangedListener.CameraOrientation
import com.talvetra.foundation.frame.lifecycle.LifecycleProvider
import com.talvetra.foundation.frame.presenter.MvpView

/**
 * The record screen as RecorderPresenter drives it. The record callbacks may come off the main
 * thread.
 */
interface IRecorderView : MvpView {
    fun onRecordStart()

    fun onRecordStop(videoPath: String, duration: Long)

    fun onRecordFailed()

    fun getILifeHolder(): LifecycleProvider

    fun onTakePhotoOver(picture: MMCVInfo)

    fun getBlurBitmap(bitmap: Bitmap?, capture: Boolean)

    fun onOrientationChanged(newOrientation: CameraOrientation)

    fun lockScreenOrientation()
}
