/*
 * Reacts to screen-scale events on the main thread by switching the recorder to the chosen aspect
 * ratio. It resets face detection and clears the stored picture size. It then records the new
 * ratio in the shared StateManager recorder state and asks the recorder for a picture size that
 * matches a capture ratio. Finally it applies the stored ratio to the recorder and logs the
 * outcome.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.config.FaceDetectHelper
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.CameraXConstants
import com.talvetra.camerax.gui.event.ScreenScaleEvent
import com.talvetra.camerax.gui.event.ScreenScaleSubscriber
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.foundation.util.ScaleType
import com.talvetra.mdlog.MDLog

class CameraScaleSubscriber(private val presenter: RecorderPresenter): ScreenScaleSubscriber() {
    override fun onEventMainThread(event: ScreenScaleEvent?) {
        handleScreenScale(event)
    }

    fun handleScreenScale(event: ScreenScaleEvent?) {
        // The base handler runs before the null check, so it also sees null events.
        super.onEventMainThread(event)
        event ?: return
        //切换分辨率时重置人脸检测相关参数
        FaceDetectHelper.instance.reset();
        var preivewSet = false
        var pictureSet = false
        StateManager.Recorder.instance.pictureSize = null
        // Unknown ratio types fall back to 16x9. The 1x1 and circle cases store their own ratio
        // but request a picture size for 4x3.
        when (event.type) {
            ScaleType.Ratio.ratio_16x9 -> {
                StateManager.Recorder.instance.aspectRatio = MediaConstants.aspectRatio16x9
                preivewSet = presenter.recorder?.setPictureSize(MediaConstants.aspectRatio16x9, StateManager.Recorder.instance.pictureSize!!.width, StateManager.Recorder.instance.pictureSize!!.height)!!
            }
            ScaleType.Ratio.ratio_4x3 -> {
                StateManager.Recorder.instance.aspectRatio = MediaConstants.aspectRatio4x3
                preivewSet = presenter.recorder?.setPictureSize(MediaConstants.aspectRatio4x3, StateManager.Recorder.instance.pictureSize!!.width, StateManager.Recorder.instance.pictureSize!!.height)!!
            }
            ScaleType.Ratio.ratio_1x1 -> {
                StateManager.Recorder.instance.aspectRatio = MediaConstants.aspectRatio1x1
                preivewSet = presenter.recorder?.setPictureSize(MediaConstants.aspectRatio4x3, StateManager.Recorder.instance.pictureSize!!.width, StateManager.Recorder.instance.pictureSize!!.height)!!
            }
            ScaleType.Ratio.ratio_circle -> {
                StateManager.Recorder.instance.aspectRatio = MediaConstants.aspectRatioCircle
                preivewSet = presenter.recorder?.setPictureSize(MediaConstants.aspectRatio4x3, StateManager.Recorder.instance.pictureSize!!.width, StateManager.Recorder.instance.pictureSize!!.height)!!
            }
            else -> {
                StateManager.Recorder.instance.aspectRatio = MediaConstants.aspectRatio16x9
                preivewSet = presenter.recorder?.setPictureSize(MediaConstants.aspectRatio16x9, StateManager.Recorder.instance.pictureSize!!.width, StateManager.Recorder.instance.pictureSize!!.height)!!
            }
        }
        // This reads the ratio stored in the switch, not the one passed to setPictureSize. So for
        // 1x1 the recorder gets aspectRatio1x1 even though its picture size was chosen for 4x3.
        presenter.recorder?.setAspectRatio(StateManager.Recorder.instance.aspectRatio)
        MDLog.i(CameraXConstants.RecorderLogTag.recorderTag(), "preivewSet = $preivewSet" + " pictureSet = $pictureSet")
    }
}
