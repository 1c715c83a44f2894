/*
 * Wraps several native face-vision engines behind one lazily created shared instance: a video
 * processor, age and gender classifiers, a face-feature extractor, a segmenter, a beauty-warp
 * processor and a face rotator. Each engine is created on first use. It loads its model from a
 * MediaConfig path when one is set, and otherwise from a model named in a config file under a
 * MediaConstants directory; a failed load releases the engine and leaves its field null, so the
 * next call tries again. Frames reach the engines as MMFrame objects built from an MMCVInfo by
 * getmmFrame. processStaticFrameWrap chains processFrame, rotateFace and reRotateFace to find
 * strongly tilted faces, and release clears all engine fields.
 */
package com.talvetra.camerax.media

import android.graphics.Bitmap
import android.text.TextUtils
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.CameraXConstants
import com.talvetra.mdlog.MDLog
import com.momocv.MMFrame
import com.momocv.SingleFaceInfo
import com.momocv.beauty.BeautyProcessor
import com.momocv.beauty.BeautyWarpInfo
import com.momocv.beauty.BeautyWarpParams
import com.momocv.beauty.EFParams
import com.momocv.beauty.EstFaceParams
import com.momocv.beauty.ResFaceInfo
import com.momocv.beauty.ResFaceParams
import com.momocv.beauty.RotateFace
import com.momocv.beauty.XCameraWarpLevelParams
import com.momocv.faceattributes.FaceAge
import com.momocv.faceattributes.FaceAgeInfo
import com.momocv.faceattributes.FaceAgeParams
import com.momocv.faceattributes.FaceGender
import com.momocv.faceattributes.FaceGenderInfo
import com.momocv.faceattributes.FaceGenderParams
import com.momocv.facefeatures.FaceFeatures
import com.momocv.facefeatures.FaceFeaturesInfo
import com.momocv.facefeatures.FaceFeaturesParams
import com.momocv.segmentation.Segmentation
import com.momocv.segmentation.SegmentationInfo
import com.momocv.segmentation.SegmentationParams
import com.momocv.videoprocessor.VideoInfo
import com.momocv.videoprocessor.VideoParams
import com.momocv.videoprocessor.VideoProcessor
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

class MMCVHelper {
    private var faceFeatures: FaceFeatures? = null
    private var videoProcessor: VideoProcessor? = null
    private var faceGender: FaceGender? = null
    private var faceAge: FaceAge? = null
    private var mBeautyProcessor: BeautyProcessor? = null
    private var mSegmentation: Segmentation? = null
    private var mRotateFace: RotateFace? = null
    private var segmentCount = 0
    /**
     * Reused across segmentProcess calls; the array that call returns is this object's mask_, and
     * releaseSegment sets mask_ back to null.
     */
    private val info = SegmentationInfo()
    /**
     * segmentProcess sets it to segmentCount before the native call and decrements it afterwards;
     * releaseSegment resets it to 0.
     */
    private val counter: AtomicInteger = AtomicInteger(0)
    private val lock = Any()

    /**
     * Refreshed from MediaConfig.isLoadFaceFeatures() at the start of compareFeatures, imageTo1k,
     * extractBigFeatures, byteToFloat and extractFeature; outside code can read it but only this
     * class writes it.
     */
    var isloadFaceFeatures = false
        private set

    fun isLoadFace() = isloadFaceFeatures

    /**
     * Returns 0f while no feature engine is loaded; this method never loads one, so
     * init_MMCV_FaceFeature, extractBigFeatures or extractFeature must have succeeded first.
     */
    fun compareFeatures(a: FloatArray, b: FloatArray): Float {
        isloadFaceFeatures = MediaConfig.isLoadFaceFeatures()
        return faceFeatures?.CompareFeatures(a, b) ?: 0f
    }

    /**
     * The beauty processor is created without loading a model; the key points are written into
     * ret_info and the native call's result is returned.
     */
    fun getWarpKeyPoints(params: BeautyWarpParams, ret_info: BeautyWarpInfo): Boolean {
        if (mBeautyProcessor == null) {
            mBeautyProcessor = BeautyProcessor()
        }
        return mBeautyProcessor!!.GetWarpKeyPoints(params, ret_info)
    }


    /**
     * Feeds one frame to the video processor, which writes its results into videoInfo. If both
     * model loads fail, nothing is processed, videoInfo is left as passed in, and the next call
     * retries the load.
     */
    fun processFrame(mmcvFrame: MMFrame, videoParams: VideoParams, videoInfo: VideoInfo) {
        synchronized(lock) {

            // The preferred source needs at least two paths: entry 0 is passed as the first model
            // and entry 1 as the second.
            if (videoProcessor == null && MediaConfig.ageGenderPaths != null && MediaConfig.ageGenderPaths!!.size >= 2) {
                videoProcessor = VideoProcessor()
                if (!videoProcessor!!.LoadModel(
                        MediaConfig.ageGenderPaths!![0],
                        MediaConfig.ageGenderPaths!![1]
                    )
                ) {
                    videoProcessor!!.Release()
                    videoProcessor = null
                }
            }
            // Fallback for a missing or failed preferred load: note the argument order here is
            // detect model first, then the age/gender model.
            if (videoProcessor == null) {

                val config = MediaConfig.get_mmcvConfig(
                    MediaConstants.mmcvModelPath + MediaConstants.configFileName
                )
                val ageGender = MediaConfig.get_mmcvModel(MediaConstants.mmcvModelPath + config.fa)
                val detect = MediaConfig.get_mmcvModel(MediaConstants.mmcvModelPath + config.fd_small)
                videoProcessor = VideoProcessor()
                if (!videoProcessor!!.LoadModel(detect, ageGender)) {
                    videoProcessor!!.Release()
                    videoProcessor = null
                }
            }
            videoProcessor?.ProcessFrame(mmcvFrame, videoParams, videoInfo)
        }
    }

    /**
     * Returns the estimated age, or -1 when no model loads, mmcvInfo is null or processing fails.
     * mmcvInfo.videoInfo must be non-null and index must lie inside its facesinfo_; stepRatio
     * times the frame width gives the row step.
     */
    fun getAge(index: Int, format: Int, stepRatio: Int, mmcvInfo: MMCVInfo?): Int {
        // Age uses entry 0 of the age and gender model paths and gender uses entry 1, so gender
        // needs at least two entries.
        if (faceAge == null && MediaConfig.videoProcessModelPath != null && MediaConfig.videoProcessModelPath!!.size > 0) {
            // Uses entry 0 of videoProcessModelPath, so one entry is enough here.
            faceAge = FaceAge()
            if (!faceAge!!.LoadModel(MediaConfig.videoProcessModelPath!![0])) {
                faceAge!!.Release()
                faceAge = null
            }
        }

        // Fallback: reads the age model name from the config file under ageModelPath.
        if (faceAge == null) {

            val config = MediaConfig.get_mmcvConfig(
                MediaConstants.ageModelPath + MediaConstants.configFileName
            )

            val ageModel = MediaConfig.get_mmcvModel(MediaConstants.ageModelPath + config.age)
            faceAge = FaceAge()
            if (!faceAge!!.LoadModel(ageModel)) {
                faceAge!!.Release()
                faceAge = null
            }
        }

        if (faceAge != null && mmcvInfo != null) {
            val mmframe: MMFrame? = getmmFrame(format, stepRatio, mmcvInfo)
            val params = FaceAgeParams()
            // Uses the untracked orig_landmarks_96_ of the selected face together with the
            // camera's flip and rotation state.
            params.coord_96pt_ = mmcvInfo.videoInfo!!.facesinfo_[index].orig_landmarks_96_
            params.fliped_show_ = mmcvInfo.isFrontCamera
            params.rotate_degree_ = mmcvInfo.cameraDegree
            params.restore_degree_ = mmcvInfo.restoreDegree
            val info = FaceAgeInfo()
            val res = faceAge?.ProcessFrame(mmframe, params, info)
            MDLog.i(CameraXConstants.LogTag.getFaceAttributeTag(), "age = ${info.ret_age_}")
            return if (res!!) {
                info.ret_age_
            } else {
                -1
            }

        }
        return -1
    }


    /**
     * Same loading and frame setup as getAge, but uses entry 1 of videoProcessModelPath, so that
     * list needs at least two entries. The native state is shifted by one (0 becomes 1, 1 becomes
     * 2), which keeps -1 free to mean no result.
     */
    fun getGender(index: Int, format: Int, stepRatio: Int, mmcvInfo: MMCVInfo?): Int {
        if (faceGender == null && MediaConfig.videoProcessModelPath != null && MediaConfig.videoProcessModelPath!!.size > 1) {
            faceGender = FaceGender()
            if (!faceGender!!.LoadModel(MediaConfig.videoProcessModelPath!![1])) {
                faceGender!!.Release()
                faceGender = null
            }
        }
        if (faceGender == null) {

            val config = MediaConfig.get_mmcvConfig(
                MediaConstants.genderModelPath + MediaConstants.configFileName
            )
            val genderModel = MediaConfig.get_mmcvModel(MediaConstants.genderModelPath + config.gender)
            faceGender = FaceGender()
            if (!faceGender!!.LoadModel(genderModel)) {
                faceGender!!.Release()
                faceGender = null
            }
        }

        if (faceGender != null && mmcvInfo != null) {
            val mmframe: MMFrame? = getmmFrame(format, stepRatio, mmcvInfo)
            val gender =
                FaceGenderParams()
            gender.coord_96pt_ = mmcvInfo.videoInfo!!.facesinfo_[index].orig_landmarks_96_
            gender.fliped_show_ = mmcvInfo.isFrontCamera
            gender.rotate_degree_ = mmcvInfo.cameraDegree
            gender.restore_degree_ = mmcvInfo.restoreDegree
            val info = FaceGenderInfo()
            val res = faceGender?.ProcessFrame(mmframe, gender, info)
            MDLog.i(CameraXConstants.LogTag.getFaceAttributeTag(), "gender = ${info.ret_state_}")
            // res cannot be null here because faceGender was checked non-null above.
            return if (res!!) {
                info.ret_state_ + 1
            } else {
                -1
            }
        }
        return -1
    }


    /**
     * Does nothing once faceFeatures is set. Otherwise it tries path when non-empty, then the
     * model named in the config file under faceFeaturesPath; if both fail, faceFeatures stays
     * null.
     */
    @Synchronized
    fun init_MMCV_FaceFeature(path: String) {

        if (faceFeatures == null && !TextUtils.isEmpty(path)) {
            faceFeatures = FaceFeatures()
            if (!faceFeatures!!.LoadModel(path)) {
                faceFeatures?.Release()
                faceFeatures = null
            }
        }

        if (faceFeatures == null) {
            faceFeatures = FaceFeatures()

            val config = MediaConfig.get_mmcvConfig(
                MediaConstants.faceFeaturesPath + MediaConstants.configFileName
            )
            val featureModel = MediaConfig.get_mmcvModel(MediaConstants.faceFeaturesPath + config.features)
            if (!faceFeatures!!.LoadModel(featureModel)) {
                faceFeatures!!.Release()
                faceFeatures = null
            }
        }

    }


    /**
     * Needs faceFeatures already loaded, since it never calls init_MMCV_FaceFeature and
     * dereferences the field with !!. Returns whatever ExtractFeaturesV2 leaves in
     * features_small_features_.
     */
    @Synchronized
    fun imageTo1k(mmcvFrameBeauty: MMFrame, mmcvInfoBeauty: VideoInfo): Array<FloatArray> {
        isloadFaceFeatures = MediaConfig.isLoadFaceFeatures()
        val params = FaceFeaturesParams()
        val mLandMarks = ArrayList<FloatArray>()
        val mTrackIdList = ArrayList<Int>()


        // Tracked landmarks are used here, while extractBigFeatures uses orig_landmarks_96_.
        // Landmark and tracking-id arrays stay index-aligned per face.
        for (singleFaceInfo in mmcvInfoBeauty.facesinfo_) {
            mLandMarks.add(singleFaceInfo.landmarks_96_)
            mTrackIdList.add(singleFaceInfo.tracking_id_)
        }
        params.multi_landmarks_96_ = mLandMarks.toTypedArray()
        params.multi_tracking_id_ = mTrackIdList.toIntArray()
        val info = FaceFeaturesInfo()
        faceFeatures!!.ExtractFeaturesV2(
            mmcvFrameBeauty, params,
            info
        )
        return info.features_small_features_
    }


    /**
     * Returns null when no feature model can be loaded, when a format-4 frame's buffer size does
     * not fit its dimensions, or when ExtractFeaturesV3 reports failure.
     */
    @Synchronized
    fun extractBigFeatures(format: Int, stepRatio: Int, mmcvInfo: MMCVInfo): Array<ByteArray>? {
        isloadFaceFeatures = MediaConfig.isLoadFaceFeatures()
        if (faceFeatures == null) init_MMCV_FaceFeature(MediaConfig.featureModelPath)
        if (faceFeatures == null) return null
        val params = FaceFeaturesParams()
        params.big_features_version_ = 1597463007
        val mLandMarks = ArrayList<FloatArray>()
        val mTrackIdList = ArrayList<Int>()
        val mMMFrame = getmmFrame(format, stepRatio, mmcvInfo)
        // For format 4 the buffer must hold exactly step * height bytes. If it does not, the frame
        // is taken as turned sideways and sized from the record size with width and height
        // swapped. Example: record size 720 wide by 1280 high with stepRatio 4 gives width 1280,
        // height 720 and step 5120, so 3,686,400 bytes are expected.
        if (format == 4) {
            if (mMMFrame.step_ * mMMFrame.height_ != mMMFrame.data_len_) {
                mMMFrame.width_ = RecordManager.instance.recordSize.height
                mMMFrame.height_ = RecordManager.instance.recordSize.width
                mMMFrame.step_ = mMMFrame.width_ * stepRatio
            }
            // Still mismatched after the swap, so the frame is refused rather than passed on with
            // inconsistent dimensions.
            if (mMMFrame.step_ * mMMFrame.height_ != mMMFrame.data_len_) return null
        }


        for (singleFaceInfo in mmcvInfo.videoInfo.facesinfo_) {
            mLandMarks.add(singleFaceInfo.orig_landmarks_96_)
            mTrackIdList.add(singleFaceInfo.tracking_id_)
        }

        params.multi_landmarks_96_ = mLandMarks.toTypedArray()
        params.multi_tracking_id_ = mTrackIdList.toIntArray()
        val info = FaceFeaturesInfo()
        val result = faceFeatures!!.ExtractFeaturesV3(mMMFrame, params, info)
        if (result) {
            return info.featuers_big_features_
        }
        return null
    }

    @Synchronized
    fun byteToFloat(data: Array<out ByteArray?>?): Array<FloatArray> {
        isloadFaceFeatures = MediaConfig.isLoadFaceFeatures()
        val result = ArrayList<FloatArray>()
        if (data == null) return result.toTypedArray()
        for (d in data) {
            val r = faceFeatures!!.ExtractFeatures(d)
            result.add(r)
        }
        return result.toTypedArray()
    }

    @Synchronized
    fun extractFeature(byteArray: ByteArray?): FloatArray {
        isloadFaceFeatures = MediaConfig.isLoadFaceFeatures()
        if (faceFeatures == null) init_MMCV_FaceFeature(MediaConfig.featureModelPath)
        return faceFeatures!!.ExtractFeatures(byteArray)
    }

    @Synchronized
    fun segmentProcess(mmcvInfo: MMCVInfo): ByteArray? {
        val modelPth = MediaConfig.segmentationModelPath
        if (mSegmentation == null && !TextUtils.isEmpty(modelPth)) {
            mSegmentation = Segmentation()
            if (!mSegmentation!!.LoadModel(modelPth)) {
                mSegmentation!!.Release()
                mSegmentation = null
            }
        }
        if (mSegmentation == null) {
            mSegmentation = Segmentation()
            val config = MediaConfig.get_mmcvConfig(
                MediaConstants.imageSegmenterPath + MediaConstants.configFileName
            )
            val segmentModel = MediaConfig.get_mmcvModel(MediaConstants.imageSegmenterPath + config.sg_model)
            if (!mSegmentation!!.LoadModel(segmentModel)) {
                mSegmentation!!.Release()
                mSegmentation = null
            }
        }
        if (mSegmentation == null) {
            info.mask_ = ByteArray(0)
            return info.mask_
        }
        // Makes sure the mask field is non-null before the native call fills it.
        if (info.mask_ == null) {
            info.mask_ = ByteArray(0)
        }
        counter.set(this.segmentCount)

        val params = SegmentationParams()
        params.debug_on_ = false
        params.fliped_show_ = mmcvInfo.isFrontCamera
        params.restore_degree_ = mmcvInfo.restoreDegree
        params.rotate_degree_ = mmcvInfo.cameraDegree

        // Despite its name, this value is the stepRatio passed to getmmFrame. NV21 (17) uses a
        // step equal to the width, for example 720 for width 720; any other format uses width * 4,
        // for example 2880.
        var restoreDegree = 4

        // 17: NV21
        if (mmcvInfo.format == 17) {
            restoreDegree = 1
        } else {
            // For formats other than NV21, flipping and restore rotation are turned off, and the
            // camera degree is reduced with Kotlin %, which keeps the sign: 450 becomes 90 and -90
            // stays -90.
            params.fliped_show_ = false
            params.restore_degree_ = 0
            params.rotate_degree_ = mmcvInfo.cameraDegree % 360
        }
        val mmframe: MMFrame? = getmmFrame(mmcvInfo.format, restoreDegree, mmcvInfo)

        // Only the native segmentation call is timed and logged.
        val temp = System.currentTimeMillis()
        mSegmentation!!.ProcessFrame(mmframe, params, info)
        MDLog.i(CameraXConstants.SegmentLog.getTag(), "time = ${System.currentTimeMillis() - temp}")
        counter.decrementAndGet()
        return info.mask_

    }


    /**
     * RotateFace is created without a model. The rotated image is written into dstFrame, and the
     * result is what the native call returns.
     */
    fun rotateFace(srcFrame: MMFrame, estParams: EstFaceParams, dstFrame: MMFrame): Boolean {
        if (mRotateFace == null) {
            mRotateFace = RotateFace()
        }
        return mRotateFace!!.rotateface(srcFrame, estParams, dstFrame)
    }

    /**
     * Maps a face found in the rotated frame back to source coordinates. processStaticFrameWrap
     * passes the same EstFaceParams it gave rotateFace.
     */
    fun reRotateFace(estFaceParams: EstFaceParams, resFaceParams: ResFaceParams, resFaceInfo: ResFaceInfo): Boolean {
        if (mRotateFace == null) {
            mRotateFace = RotateFace()
        }
        return mRotateFace!!.restorerotatedface(estFaceParams, resFaceParams, resFaceInfo)
    }

    /**
     * True when at least one face has euler_angles_[1] strictly above angleRotate. The test is
     * signed and has no abs: with a limit of 30, 45 qualifies and -45 does not. Null or empty face
     * lists give false.
     */
    fun needRotateFace(videoInfo: VideoInfo, angleRotate: Float): Boolean {
        val singleFaces = ArrayList<SingleFaceInfo>()
        val faceInfo = videoInfo.facesinfo_
        if (faceInfo == null || faceInfo.isEmpty()) {
            return false;
        }
        for (singleFace in faceInfo) {
            if (singleFace.euler_angles_[1] > angleRotate) {
                singleFaces.add(singleFace)
            }
        }
        return singleFaces.isNotEmpty()
    }


    /**
     * Runs detection on a still image whose pixels are in mmcvInfo.frameData and whose size is
     * taken from bitmap. Faces from the previous frame whose real roll exceeds angleRotate are
     * rotated upright, detected again and restored; the result always ends up in
     * mmcvInfo.videoInfo.
     */
    fun processStaticFrameWrap(mmcvInfo: MMCVInfo, angleRotate: Float, bitmap: Bitmap, frameVideoInfo: VideoInfo) {
        val mmframe = MMFrame()
        mmframe.data_ptr_ = mmcvInfo.frameData
        mmframe.data_len_ = mmcvInfo.frameData.size
        mmframe.width_ = bitmap.width
        mmframe.height_ = bitmap.height
        // Format 4 is paired with a step of four bytes per pixel, so frameData must hold width *
        // height * 4 bytes of the bitmap.
        mmframe.step_ = bitmap.width * 4  // 数据容量
        mmframe.format_ = 4       //注意数据格式
        // 跟踪参数
        val videoParams = VideoParams()
        videoParams.face_alignment_version_ = 2
        videoParams.rotate_degree_ = 0
        videoParams.restore_degree_ = 0
        videoParams.multifaces_switch_ = true
        videoParams.warp_type_ = 10 //设置美型类型
        videoParams.warp_level_group_ = XCameraWarpLevelParams()
        videoParams.detect_single_frame_ = true
        videoParams.asynchronous_face_detect_ = false
        videoParams.feature_strict_ = true

        //需要单独检测的人脸
        val facesinfo = mmcvInfo.mLastFrameVideoInfo
        var gLFaces: MutableList<SingleFaceInfo>? = null
        // Without previous-frame faces gLFaces stays null, and the plain single-pass detection
        // below is used.
        if (mmcvInfo.mLastFrameVideoInfo != null && mmcvInfo.mLastFrameVideoInfo.facesinfo_ != null) {
            gLFaces = ArrayList<SingleFaceInfo>()
            for (info in facesinfo!!.facesinfo_) {
                val rotate: Float = getRealFaceRotate(info.euler_angles_[2], mmcvInfo.cameraDegree)
                MDLog.i(CameraXConstants.LogTag.getRotateFaceTag(), "warp rotate = $rotate")
                // Unlike needRotateFace, this test uses the absolute roll value, so tilts in
                // either direction count.
                if (Math.abs(rotate) > angleRotate) {
                    gLFaces.add(info)
                }
            }
        }

        MDLog.i(CameraXConstants.LogTag.getRotateFaceTag(), "camera rotate = ${mmcvInfo.cameraDegree}")
        // No strongly tilted face: the frame is detected directly into frameVideoInfo.
        if (gLFaces == null || gLFaces.isEmpty()) {
            processFrame(mmframe, videoParams, frameVideoInfo);
        } else {
            val singleFaceInfos = ArrayList<SingleFaceInfo>()
            val estFace = EstFaceParams()
            val resFace = ResFaceParams()
            val ret_faces = ResFaceInfo()
            ret_faces.SingleFacesAttr_ = SingleFaceInfo()
            // Each tilted face gets its own rotate, detect and restore pass. Faces whose rotation,
            // detection or restore fails are dropped, and untilted faces from the previous frame
            // are not carried over.
            for (singleInfo in gLFaces) {
                //将当前脸的rect 从预览尺寸转换到当前图片的尺寸
                val left =
                    singleInfo.face_rect_[0] / mmcvInfo.previewHeight * bitmap.width
                // Preview coordinates are scaled with swapped preview dimensions: x is divided by
                // previewHeight and y by previewWidth. Example: preview width 1280 and height 720,
                // bitmap 1080x1920, rect [180, 320, 540, 960] gives left 270 and top 480.
                val top = singleInfo.face_rect_[1] / mmcvInfo.previewWidth * bitmap.height

                // EFRect takes a width and height, not right and bottom. With the same example,
                // width = 360/720*1080 = 540 and height = 640/1280*1920 = 960.
                val width =
                    (singleInfo.face_rect_[2] - singleInfo.face_rect_[0]) / mmcvInfo.previewHeight * bitmap.width
                val height = (singleInfo.face_rect_[3] - singleInfo.face_rect_[1]) / mmcvInfo.previewWidth * bitmap.height

                MDLog.i(CameraXConstants.LogTag.getRotateFaceTag(), "left = $left top = $top width = $width height = $height")
                estFace.rotate_degree_ = 0
                estFace.restore_degree_ = 0
                estFace.image_width_ = bitmap.width
                estFace.image_height_ = bitmap.height
                estFace.EFParamsGroup = EFParams()
                estFace.EFParamsGroup.EFRollDeg = getRealFaceRotate(singleInfo.euler_angles_[2], mmcvInfo.cameraDegree)
                estFace.EFParamsGroup.EFRect = floatArrayOf(
                    left,
                    top, width,
                    height
                )
                val mmframeRotate = MMFrame()
                // Goes through the shared instance's RotateFace, not necessarily this object's.
                if (instance.rotateFace(mmframe, estFace, mmframeRotate)) {
                    MDLog.i(CameraXConstants.LogTag.getRotateFaceTag(), "mmframe = ${mmframe.width_} + ${mmframe.height_} + ${mmframe.data_len_}")
                    val tempVideo = VideoInfo()
                    processFrame(mmframeRotate, videoParams, tempVideo);
                    MDLog.i(CameraXConstants.LogTag.getRotateFaceTag(), "tempVideo size = ${tempVideo.facesinfo_?.size}")
                    if (tempVideo.facesinfo_ != null && tempVideo.facesinfo_.isNotEmpty()) {
                        // Only the first face found in the rotated image is restored for this
                        // candidate.
                        resFace.SingleFacesGroup = tempVideo.facesinfo_[0]
                        // A fresh attribute object per face keeps earlier results from being
                        // overwritten in singleFaceInfos.
                        ret_faces.SingleFacesAttr_ = SingleFaceInfo()
                        val restored = reRotateFace(estFace, resFace, ret_faces)
                        MDLog.i(CameraXConstants.LogTag.getRotateFaceTag(), "singleFaceAttr = ${ret_faces.SingleFacesAttr_}")
                        if (restored && ret_faces.SingleFacesAttr_ != null) {
                            singleFaceInfos.add(ret_faces.SingleFacesAttr_)
                        }
                    }

                }
            }
            // Replaces the frame's face list with only the restored faces.
            frameVideoInfo.facesinfo_ = singleFaceInfos.toTypedArray();
        }
        mmcvInfo.videoInfo = frameVideoInfo;
        // Runs on both paths, after videoInfo is set.
        mmcvInfo.adjustMMCVInfo();
    }

    /**
     * Releases the segmenter, feature extractor, video processor, rotator, age and gender engines
     * and nulls their fields. The beauty processor is nulled without a Release call, and each
     * engine is rebuilt on its next use.
     */
    fun release() {
        releaseSegment()
        releaseFeature()
        releaseVideoProcess()
        releaseRotateFace()
        faceAge?.Release()
        faceAge = null
        faceGender?.Release()
        faceGender = null
        mBeautyProcessor = null
    }

    private fun releaseRotateFace(){
        mRotateFace?.Release()
        mRotateFace = null;
    }

    private fun releaseVideoProcess() {
        videoProcessor?.Release()
        videoProcessor = null
    }

    private fun releaseFeature() {
        faceFeatures?.Release()
        faceFeatures = null;
    }

    /**
     * Clearing mask_ means the next segmentProcess starts from a new empty array.
     */
    private fun releaseSegment() {
        mSegmentation?.Release()
        mSegmentation = null
        info.mask_ = null
        counter.set(0)
        segmentCount = 0
    }

    companion object {
        /**
         * Built on first access through Kotlin's default synchronized lazy. Java sees the getter
         * as instance(), and getInstance offers the same object.
         */
        @get:JvmName("instance")
        val instance: MMCVHelper by lazy { MMCVHelper() }

        fun getInstance() = instance

        /**
         * <p>
         * 说明: 结合相机角度换算人脸的实际旋转角度(结果可能为负)
         *
         */
        fun getRealFaceRotate(euler_angles_Z: Float, cameraDegree: Int): Float {
            // Kotlin % keeps the dividend's sign, so the result lies between -360 and 360.
            // Example: Z 30 with camera 90 gives (90 - 330) % 360 = -240; Z 300 with camera 270
            // gives 270 - 60 = 210.
            val faceRotate: Float = 360f - euler_angles_Z
            return (cameraDegree - faceRotate) % 360
        }


        /**
         * The frame points at the same frameData array rather than a copy, and data_len_ is the
         * whole array. The step is width * stepRatio, for example 720 * 4 = 2880.
         */
        internal fun getmmFrame(format: Int, stepRatio: Int, mmcvInfo: MMCVInfo): MMFrame {
            val mmFrame = MMFrame()
            mmFrame.data_ptr_ = mmcvInfo.frameData
            mmFrame.data_len_ = mmcvInfo.frameData.size
            mmFrame.width_ = mmcvInfo.width // 视频宽度
            mmFrame.height_ = mmcvInfo.height // 视频高度
            mmFrame.step_ = mmcvInfo.width * stepRatio // 数据容量
            mmFrame.format_ = format
            return mmFrame
        }
    }
}
