/*
 * Processes one NV21 camera preview frame for a CameraPreviewInput. After time and state
 * throttles, it runs beauty processing through MMCVHelper when sizeChange is set and optionally
 * segments people. It then copies sizes, face info and angles into pictureMMCVInfo and passes the
 * result to the surface renderer, whose callback splits the frame into direct Y and UV buffers.
 * The shared frameGet flag gates every task: a run while it is true returns at once, the
 * renderer's second callback sets it, and finished or rejected frames clear it.
 */
package com.talvetra.camerax.media.input

import android.graphics.ImageFormat
import com.core.glcore.cv.MMCVInfo
import com.core.glcore.util.SegmentHelper
import com.talvetra.camerax.media.MMCVHelper
import com.talvetra.camerax.media.MediaConstants
import com.momocv.videoprocessor.VideoInfo
import java.nio.ByteBuffer

internal class FrameTask(private val preview: CameraPreviewInput, private val frameData: ByteArray) :
    Runnable {

    override fun run() {
        preview.run {
            // Skip when no camera is open or frameGet says an earlier frame is still pending.
            if (camera == null || frameGet.get()) {
                return
            }
            // A camera switch counts as settled once more than a second has passed since
            // switchCameraTime.
            if (System.currentTimeMillis() - switchCameraTime > 1000 && isSwitching) {
                isSwitching = false
                focusOnCenter = false
            }
            // Rate cap with 10 fps of headroom: at videoFPS 30 the minimum gap is 1000 / 40 = 25
            // ms by integer division, and config must be set here.
            if (System.currentTimeMillis() - loopBeginTime < 1000L / (config!!.videoFPS + 10)) {
                return
            }
            if (isSwitched) {
                return
            }
            // Only frames that pass every throttle move loopBeginTime forward.
            loopBeginTime = System.currentTimeMillis()
            val beginSegment = System.currentTimeMillis()
            val mmcvInfo = MMCVInfo()
            val videoInfo = VideoInfo()
            // Without sizeChange, no detection or beauty work runs and mmcvInfo reaches the
            // renderer with its defaults.
            if (sizeChange.get()) {
                SegmentHelper.setWidth(coreParameters!!.previewVideoWidth)
                SegmentHelper.setHeight(coreParameters!!.previewVideoHeight)
                // With videoRotation 0 the camera's rotation is used, otherwise 270 minus
                // videoRotation, so 90 gives 180.
                SegmentHelper.setRotateDegree(if (coreParameters!!.videoRotation == 0) camera!!.cameraRotation else 270 - coreParameters!!.videoRotation)
                SegmentHelper.setRestoreDegree(camera!!.cameraRotation)
                SegmentHelper.setIsFrontCamera(camera!!.isFront)

                preview.beautyFrame.width_ = coreParameters!!.previewVideoWidth
                preview.beautyFrame.height_ = coreParameters!!.previewVideoHeight
                preview.beautyFrame.format_ = ImageFormat.NV21
                // The frame refers to frameData itself, the same array that is later split into Y
                // and UV.
                preview.beautyFrame.data_ptr_ = frameData
                preview.beautyFrame.data_len_ = frameData.size
                preview.beautyFrame.step_ = coreParameters!!.previewVideoWidth

                // 传入美颜处理的参数
                preview.videoParams.debug_on_ = false
                preview.videoParams.face_alignment_version_ = 2
                preview.videoParams.warp_type_ = 10

                //美型参数
                preview.videoParams.warp_level_group_ = preview.xCamList[0]

                preview.videoParams.asynchronous_face_detect_ = true // 使用异步检测人脸
                preview.videoParams.detect_single_frame_ = false
                preview.videoParams.rotate_degree_ = preview.cameraDegreeOf
                preview.videoParams.restore_degree_ =
                    camera!!.cameraRotation
                preview.videoParams.fliped_show_ = isFrontCamera

                // npd参数
                preview.videoParams.use_npd_ = true
                preview.videoParams.npd_accelerate_ = true
                preview.videoParams.image_quality_controller_ = true  // 是否使用动态图像质量控制

                //此方法会检测人脸，完成美颜处理，但是后处理的背景分割需要自己实现
                MMCVHelper.getInstance().processFrame(
                    preview.beautyFrame,
                    preview.videoParams,
                    videoInfo
                )

                mmcvInfo.format = ImageFormat.NV21
                mmcvInfo.videoInfo = videoInfo
                mmcvInfo.cameraDegree = preview.videoParams.rotate_degree_
                mmcvInfo.restoreDegree = preview.videoParams.restore_degree_
                mmcvInfo.height = preview.beautyFrame.height_
                mmcvInfo.width = preview.beautyFrame.width_
                mmcvInfo.frameData = preview.beautyFrame.data_ptr_
                mmcvInfo.isFrontCamera = preview.isFrontCamera

                // Segmentation runs only when doPeopleSegment is set, on the mmcvInfo filled
                // above.
                if (preview.doPeopleSegment) {
                    mmcvInfo.segmentData =
                        MMCVHelper.getInstance().segmentProcess(mmcvInfo)
                }

                mmcvInfo.adjustMMCVInfo()
                // pictureMMCVInfo is null once TakePictureCallback has consumed it, so these
                // updates are skipped until it is set again.
                preview.pictureMMCVInfo?.apply {
                    previewWidth = coreParameters!!.previewVideoWidth
                }
                preview.pictureMMCVInfo?.apply {
                    previewHeight = coreParameters!!.previewVideoHeight
                }
                preview.pictureMMCVInfo?.apply {
                    mLastFrameVideoInfo = videoInfo
                }
                preview.pictureMMCVInfo?.apply {
                    restoreDegree = preview.videoParams.restore_degree_
                }
                preview.pictureMMCVInfo?.apply {
                    cameraDegree = preview.videoParams.rotate_degree_
                }

                /*
        根据yuv图片来回调得到faceInfo,这里做除法运算
        是因为不是每一次相机获取生成yuv图片时都需要去做focus操作,那样太消耗cpu资源
        */
                if (preview.currentDegree % MediaConstants.FACE_METERING_RATE == 0 && preview.camera != null && preview.camera!!.degree == 0) {
                    // callFaceFocus runs on focusProcessHandler's thread and is skipped when that
                    // handler is null.
                    preview.focusProcessHandler?.post { preview.callFaceFocus(mmcvInfo) }
                }
            }
            preview.detectUse = System.currentTimeMillis() - beginSegment
            val previewWidth: Int = coreParameters!!.previewVideoWidth
            val previewHeight: Int = coreParameters!!.previewVideoHeight
            synchronized(preview.cameraLock) {
                // A frame whose length differs from previewBufferSize is dropped, and frameGet is
                // cleared so later frames are not blocked.
                if (frameData.size != coreParameters!!.previewBufferSize) {
                    frameGet.set(false)
                    return
                }
                preview.momoSurfaceRender!!.process(mmcvInfo, {
                    // If the camera closed meanwhile, release frameGet and skip the copy.
                    if (preview.camera == null) {
                        frameGet.set(false)
                        return@process
                    }
                    // currentDegree counts rendered frames and drives the face-focus rate check
                    // above.
                    preview.currentDegree++

                    val capacity = previewWidth * previewHeight
                    // NV21 holds width*height luma bytes followed by half as many VU bytes, e.g.
                    // 1280x720 gives 921600 and 460800; buffers are reallocated only when missing
                    // or sized differently.
                    if (preview.yBuffer?.capacity() != capacity) {
                        preview.yBuffer = ByteBuffer.allocateDirect(capacity)
                    }

                    if (preview.uvBuffer?.capacity() != capacity / 2) {
                        preview.uvBuffer = ByteBuffer.allocateDirect(capacity / 2)
                    }

                    preview.yBuffer!!.clear()
                    preview.uvBuffer!!.clear()
                    preview.yBuffer!!.put(frameData, 0, capacity)
                    preview.uvBuffer!!.put(frameData, capacity, capacity / 2)
                    // Flip so readers see the copied bytes starting from position zero.
                    preview.yBuffer!!.flip()
                    preview.uvBuffer!!.flip()
                    frameGet.set(false)
                }) {
                    // This second callback sets frameGet, so every new task returns at once until
                    // a path above clears it.
                    frameGet.set(true)
                }
            }
        }
    }
}
