/*
 * Drives a camera preview through a GL processing pipeline to an on-screen endpoint and, while
 * recording, also into a codec filter that an audio recorder feeds. prepare builds the pipeline,
 * the preview input and a skin analyzer, then asks a FilterChooser for the filter chain that sits
 * between the input and the screen. setRenderHolder must run before startPreview, which throws
 * without a surface texture. Filter swaps are queued through runOnDraw, keyed by the preview
 * input's string form. Recording moves through IDLE, WAIT, RECORD and CANCEL, and most lifecycle
 * methods share the syncOp lock.
 */
package com.talvetra.camerax.media

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import com.core.glcore.camera.ICamera
import com.core.glcore.config.MRConfig
import com.core.glcore.cv.MMCVInfo
import com.talvetra.baseutil.ContextUtils
import com.talvetra.camerax.common.constants.PathType
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.config.FaceDetectHelper
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.device.StoragePaths
import com.talvetra.camerax.gui.beauty.EffectType
import com.talvetra.camerax.gui.view.adapter.EffectBean
import com.talvetra.camerax.media.filter.CXFilter
import com.talvetra.camerax.media.effect.FilterUtil
import com.talvetra.camerax.media.filter.effect.CXEffectFilter
import com.talvetra.camerax.media.filter.finder.CXFaceDetectFilter
import com.talvetra.camerax.media.finder.CXFaceFinderFilter
import com.talvetra.camerax.media.finder.CXShapeMaskFilter
import com.talvetra.camerax.media.finder.CXWaterMarkFilter
import com.talvetra.camerax.media.filter.preview.CXPreviewOriginGroupFilter
import com.talvetra.camerax.media.filter.preview.FilterChooser
import com.talvetra.camerax.media.quality.skin.QualityGroupFilter
import com.talvetra.camerax.media.filter.video.VideoGroupFilter
import com.talvetra.camerax.media.input.CameraPreviewInput
import com.talvetra.camerax.media.input.ICamera1InputExt
import com.talvetra.camerax.media.input.PictureListener
import com.talvetra.camerax.media.utils.AspectRatio
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.MoliveKit
import com.talvetra.foundation.util.ScaleType
import com.dorviria.mcamera.mask.FaceLightingFilter
import com.dorviria.mcamera.mask.NormalFilter
import com.dorviria.pipline.MomoProcessingPipeline
import com.dorviria.pipline.codec.MediaCodecFilter
import com.dorviria.pipline.config.RecordParameters
import com.dorviria.pipline.input.audio.AudioRecorderWrapper
import project.android.imageprocessing.GLRenderer
import project.android.imageprocessing.ext.GLOnScreenEndpoint
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * Implements CamRecorder. The Activity passed in becomes the first mContext, and startPreview
 * later replaces it with its own argument.
 */
class CamRecorderImpl(ctx: Activity) : CamRecorder {

    /**
     * Used by afterPrepare to build the FilterChooser and by getRecordFilter to create each codec
     * filter.
     */
    private var mContext: Context = ctx
    /**
     * recorder是否初始化完成
     */
    private var isInit = false
    /**
     * 纯预览暂停，和录制暂停作区分
     */
    private var isPausePreview = false
    /**
     * 当前录制状态
     */
    private var recordState = RecordState.IDLE

    /**
     * Set when the codec start callback fires, and stays -1 until then; finishRecord subtracts it
     * from the current time to get the video duration.
     */
    private var startRecordTime = -1L
    private var curRecordTimeStamp = -1L

    /**
     * setAspectRatio compares its argument with this value and returns before picking a crop
     * filter when they are equal.
     */
    var mAspectRatio: AspectRatio = AspectRatio.of(0, 1)

    /**
     * Written by setFaceDetectModelPaths even when there is no CameraPreviewInput to receive it.
     */
    var paths: List<String>? = null
    private var recorderCallback: RecordCallback? = null

    private var renderListener: MomoProcessingPipeline.RenderListener? = null
    /**
     * Read only in prepare, so a listener set after prepare never reaches the pipeline; release
     * calls b() on it and clears it.
     */
    private var mRenderListener: MomoProcessingPipeline.RenderListener? = null
    /**
     * Read at call time by the wrapper built in prepare, so it can be replaced at any point.
     */
    private var onFpsListener: MomoProcessingPipeline.OnFPSRateListener? = null
    private var mPictureListener: PictureListener? = null
    private var mBlurImageListener: IBlurImageListener? = null
    /**
     * Read at call time through the wrapper set on the camera input in prepare, like the picture
     * listener.
     */
    private var onCameraSetListener: ICamera.onCameraSetListener? = null
    /**
     * Passed to the pipeline only in prepare, so it must be set before prepare to take effect.
     */
    private var faceDataListener: FrameDispatcher.FrameConsumer? = null

    private var mMRConfig: MRConfig? = null
    /**
     * While true, setSelectFilter leaves the chain unchanged; releaseSelectFilter resets it to
     * false.
     */
    var isSplitFilterSet = false

    /**
     * startRecord replaces this with a fresh copy, which prepareRecorder then changes in place.
     */
    private var mRecordParamters: RecordParameters? = null

    private var currentVideoItem: VideoItem? = null

    private var mCamera: ICamera? = null
    /**
     * The same object as mPreviewInput, cast in prepare; the two are set and cleared together.
     */
    private var mCameraInput: ICamera1InputExt? = null
    private var mCameraDevice: Camera? = null
    private var mPreviewInput: GLTextureOutputRenderer? = null     // 相机采集
    private var mSurfaceTexture: SurfaceTexture? = null
    private var mSurface: Surface? = null

    private var mPipeline: CXProcessingPipline? = null
    private var mSelectFilter: BasicFilter? = null
    private var mScreenEndPoint: GLOnScreenEndpoint? = null

    private var filterChooser: FilterChooser? = null
    private var qualityGroupAnalyzer: QualityGroupFilter? = null
    private var mOriginFilter: CXPreviewOriginGroupFilter? = null
    private var mCXFilter: CXFilter? = null
    private var mFinderFilter: CXFaceFinderFilter? = null
    private var mFaceDetectFilter: CXFaceDetectFilter? = null
    private var mWaterMarkFilter: BasicFilter? = null
    private var faceLightingFilter: FaceLightingFilter? = null
    private var mEffectFilter: CXEffectFilter? = null
    // 录制
    private var mCodeFilter: MediaCodecFilter? = null

    private var mVideoGroupFilter: VideoGroupFilter? = null

    private var mAudioMediaRecord: AudioRecorderWrapper? = null

    /**
     * Guards prepare, startPreview, switchCamera, startRecord, stopRecord, release and
     * setRenderHolder. startRecord calls itself while holding it, which a synchronized block
     * allows.
     */
    private val syncOp: Any by lazy { Any() }

    /**
     * Sends the same detail to both the effect filter and the special effect filter, so either can
     * react to it.
     */
    override fun changeEffectDetail(bean: EffectBean?, position: Int) {
        filterChooser?.effectFilter?.changeEffectDetail(bean, position)

        filterChooser?.specialEffectFilter?.changeEffectDetail(bean, position)
    }

    override fun changeEffect(bean: EffectBean) {

        filterChooser?.effectFilter?.changeEffect(bean)
        filterChooser?.specialEffectFilter?.changeEffect(bean)

        val type = bean.type
        // Face lighting uses the same rule as prepare: it is on only for the two LightRoom types.
        mCameraInput?.setFaceLightingEnabled(type == EffectType.LightRoom || type == EffectType.LightRoom2)

    }

    override fun setPictureSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean {
        // Returns false when there is no camera input, which is the case before prepare and after
        // release.
        return mCameraInput?.setPictureSize(aspectRatio, width, height) ?: false
    }

    override fun setPreviewSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean {

        return mCameraInput?.setPreviewSize(aspectRatio, width, height) ?: false
    }

    override fun setRenderHolder(surfaceView: SurfaceTexture) {
        // startPreview throws when this has not been set, and release clears it again.
        synchronized(syncOp) {
            mSurfaceTexture = surfaceView
        }
    }

    override fun setSmoothingPath(path: String?) {
        mCXFilter?.beautyGroupFilter?.skinChooseFilter?.setSmoothingPath(path)
    }

    /**
     * The expected type of path depends on type. It must be a List<String> or null for
     * lipStickIndex and whitenPaths, and a String or null for skinQualityPath; anything
     * else fails the cast. For the three string paths, toString() turns a null path into the text
     * "null".
     */
    override fun setPath(path: Any?, type: String) {

        // Types are checked in order, and an unknown type does nothing. Before prepare the filters
        // are null, so every branch does nothing too.
        if (type == PathType.faceBlushPath) {

            mCXFilter?.faceFilter?.faceParameters?.setMFaceBlushPath(path.toString())

        } else if (type == PathType.faceBlushDir) {

            mCXFilter?.faceFilter?.faceParameters?.setMFaceBlushDir(path.toString())
        } else if (type == PathType.lipStickDir) {
            mCXFilter?.faceFilter?.lipStickParameters?.setLipStickDefaultDir(path.toString())
        } else if (type == PathType.lipStickIndex) {
            mCXFilter?.faceFilter?.lipStickParameters?.setPath(path as List<String>?)
        } else if (type == PathType.whitenPaths) {
            mCXFilter?.beautyGroupFilter?.whitenImagePath = path as List<String>?
        } else if (type == PathType.skinQualityPath) {
            qualityGroupAnalyzer?.setSkinAnalyzePath(path as String?)

        }
    }


    /**
     * The paths are kept even when the input is not a CameraPreviewInput, or does not exist yet.
     */
    override fun setFaceDetectModelPaths(paths: List<String>?) {
        this.paths = paths
        if (mPreviewInput != null && mPreviewInput is CameraPreviewInput)
            (mPreviewInput!! as CameraPreviewInput).detectModelPath = paths
    }



    override fun setFinderPath(paths: List<String>?) {

        mFinderFilter?.setPaths(paths)
    }

    override fun setFaceDetectPath(path: String?) {
        mFaceDetectFilter?.setModelPath(path)
    }

    override fun setWaterMarkPath(path: String?) {
        // Only a CXWaterMarkFilter takes the path; any other watermark filter ignores it.
        if (mWaterMarkFilter is CXWaterMarkFilter) {
            (mWaterMarkFilter as CXWaterMarkFilter).setWaterMarkPath(path)
        }
    }


    override fun prepare(mrConfig: MRConfig, parameter: RecordParameters) {
        synchronized(syncOp) {


            // Parameters and config are stored first because startPreview and startRecord read
            // them later.
            mRecordParamters = parameter
            mMRConfig = mrConfig
            mPipeline = CXProcessingPipline()
            mScreenEndPoint = GLOnScreenEndpoint()
            qualityGroupAnalyzer = QualityGroupFilter()
            // The skin analyzer starts with the path from RecordManager; setPath with
            // skinQualityPath can replace it later.
            qualityGroupAnalyzer!!.setSkinAnalyzePath(RecordManager.instance.rainbowPath)
            qualityGroupAnalyzer!!.setListener(SkinQualityReporter())
            mScreenEndPoint?.a(true)
            mPreviewInput = getRecordInput(parameter)
            // The input from RecordManager must implement ICamera1InputExt, or this cast throws.
            mCameraInput = mPreviewInput as ICamera1InputExt
            val effect = UserPreference.getString(AppConfig.getPreferenceKey(), EffectType.Default)
            mCameraInput?.setFaceLightingEnabled(effect == EffectType.LightRoom || effect == EffectType.LightRoom2)
            mCameraInput?.setCameraDelegate(mPipeline?.createCameraDelegate(mPreviewInput))
            mPipeline?.setPreviewInput(mPreviewInput)
            // At this point the input feeds the analyzer and the screen endpoint directly;
            // setSelectFilter later adds the chosen filter as another target, and that filter also
            // feeds the endpoint.
            mPreviewInput?.addTarget(qualityGroupAnalyzer)
            mPreviewInput?.addTarget(mScreenEndPoint)

            mPipeline?.setFaceChangeListener(faceDataListener)
            mPipeline?.setRenderListener(mRenderListener)
            // Each wrapper below calls the current field at call time, so the matching setter
            // works both before and after prepare.
            mPipeline?.setOnFpsRate(object : MomoProcessingPipeline.OnFPSRateListener {
                override fun onRate(fps: Float) {
                    onFpsListener?.onRate(fps)
                }

            })
            mCameraInput?.setCameraSetListener(object : ICamera.onCameraSetListener {
                override fun onCameraSet(camera: Camera?) {
                    onCameraSetListener?.onCameraSet(camera)
                }

            })
            mCameraInput?.setPictureListener(object : PictureListener {
                override fun onPictureFail() {
                    mPictureListener?.onPictureFail()
                }

                override fun onPictureTaken(mmcvInfo: MMCVInfo) {
                    mPictureListener?.onPictureTaken(mmcvInfo)
                }
            })

            // Set before afterPrepare, while the lock is still held, so filter setup runs within
            // the same locked step.
            this.isInit = true
            afterPrepare()
        }

    }

    private fun afterPrepare() {
        // The chooser builds its chain at the saved filter index. The filters it exposes are
        // cached in fields so the setters can reach them directly.
        filterChooser = FilterChooser(mContext)
        filterChooser?.setRecorder(this)
        filterChooser?.switchFilter(StateManager.Recorder.instance.filterIndex)

        mCXFilter = filterChooser!!.cxFilter
        mFinderFilter = filterChooser!!.finderFilter
        mFaceDetectFilter = filterChooser?.faceDetectFilter
        mWaterMarkFilter = filterChooser?.waterMarkFilter
        faceLightingFilter = filterChooser?.faceLightingFilter
        mEffectFilter = filterChooser?.effectFilter

        // The preview group becomes the selected filter, and face detection uses the same group.
        setSelectFilter(filterChooser!!.previewGroup)
        if (mPipeline != null) {
            mPipeline?.initFaceDetectInterface(filterChooser!!.previewGroup)
        }
        FaceDetectHelper.instance.reset()
    }

    override fun startPreview(context: Activity): Boolean {
        synchronized(syncOp) {

            // Each missing piece throws a plain Exception instead of returning false.
            if (mSurfaceTexture == null) {
                throw Exception("Invalid surfaceHolder")
            }
            if (mCameraInput == null) {
                throw Exception("Invalid cameraInput")
            }

            if (mRecordParamters == null) {

                throw Exception("Invalid RecordParamters")
            }
            this.mContext = context


            // The Surface for the pipeline is made only when the camera opened, and the return
            // value tells the caller whether it did.
            val isCameraOpen = mCameraInput!!.startPreview(context, mMRConfig)
            mCameraInput?.setFrontCamera(StateManager.Recorder.instance.isFaceDetectEnable)
            if (isCameraOpen && mSurfaceTexture != null) {
                mSurface = Surface(mSurfaceTexture)
                mPipeline?.setSurface(mSurface)
            }
            return isCameraOpen
        }
    }

    override fun isCameraAvailable(context: Context): Boolean {
        // True only when at least one camera exists and the caller or this process holds the
        // CAMERA permission.
        return Camera.getNumberOfCameras() > 0 &&
            context.checkCallingOrSelfPermission(android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    override fun resume() {
        if (mCameraInput == null) {
            return
        }
        mCameraInput?.resumePreview()
        // Cleared only after resumePreview returns; with no camera input the flag is not touched.
        isPausePreview = false
    }

    override fun pause() {
        // Any exception is swallowed, and isPausePreview stays unchanged when pausePreview throws.
        try {
            mCameraInput?.pausePreview()
            isPausePreview = true
        } catch (e: Exception) {
        }
    }

    fun getRecordInput(parameter: RecordParameters): GLTextureOutputRenderer {
        return RecordManager.instance.getRecordInput(parameter)
    }

    override fun isFrontCamera(): Boolean {
        try {
            // Returns false when there is no input or the query throws.
            return if (mCameraInput != null) {
                mCameraInput!!.isFrontCamera
            } else false
        } catch (e: Exception) {
            return false
        }
    }

    override fun switchCamera(context: Activity) {
        synchronized(syncOp) {

            // Restarts preview on the same input with the stored config; the Surface made in
            // startPreview is not rebuilt here.
            if (mPreviewInput != null) {
                mCameraInput!!.startPreview(ContextUtils.getActivity(context), mMRConfig)
            }
        }

    }

    /**
     * The codec and video group filters go into the pipeline's destroy list under the root
     * render's c() key. Clearing the fields makes the next startRecord build new ones.
     */
    private fun resetCodec() {
        if (mAudioMediaRecord != null) {
            // Passes a null to the audio wrapper's a(...) before the codec is handed off.
            mAudioMediaRecord?.a(null as com.dorviria.pipline.e.a.a_2.a_3?)
        }
        if (mCodeFilter != null && mPipeline != null) {
            if (mPipeline!!.rootRender != null) {
                mPipeline!!.addDestoryFilter(mCodeFilter, mPipeline!!.rootRender.c())
                mPipeline!!.addDestoryFilter(mVideoGroupFilter, mPipeline!!.rootRender.c())
            }
        }
        currentVideoItem = null
        mCodeFilter = null
        mVideoGroupFilter = null
    }

    /**
     * The blur chain is built with isCapture true before capturing, so the blur listener can tell
     * a capture from other builds.
     */
    override fun capture(): Boolean {
        if (mCameraInput == null) {
            return false
        }
        buildBlurImage(true)
        return mCameraInput!!.capture()
    }

    /**
     * Pauses both the filter chain and the camera input; captureResume only unpauses the filter
     * chain.
     */
    override fun captureSuccess() {
        filterChooser?.setRecorderPause(true)
        mCameraInput?.pause()
    }

    override fun captureResume() {
        filterChooser?.setRecorderPause(false)
    }

    override fun startRecord(listener: RecordCallback, textureView: TextureView) {

        synchronized(syncOp) {
            this.recorderCallback = listener

            // A fresh copy is used for each recording because prepareRecorder overwrites the
            // encode size on it. Audio fields are not copied, so the copy keeps
            // RecordParameters' own defaults for them.
            mRecordParamters = copyRecordParameters(mRecordParamters!!)
            prepareRecorder(mRecordParamters!!)
            // The state stays WAIT until the codec start callback moves it to RECORD. cancelRecord
            // in WAIT only changes the state; the start callback then cancels the recording.
            changeRecordState(RecordState.WAIT)
            // If no usable item was made, the codec is reset and the method calls itself, which
            // copies the parameters and builds a new item again.
            if (currentVideoItem != null && !currentVideoItem!!.isCanceld) {

                // Chain for recording: effect filter, then video group filter, then codec filter.
                // Releasing a recording through resetCodec removes the last two.
                mVideoGroupFilter = VideoGroupFilter()
                mVideoGroupFilter!!.parentFilter = mEffectFilter
                mEffectFilter!!.addTarget(mVideoGroupFilter)
                mVideoGroupFilter!!.addTarget(mCodeFilter)


                mPipeline?.setRecorderTarget(mCodeFilter)
                // The bitrate comes from the shared recorder state, not from the RecordParameters.
                mCodeFilter?.c(StateManager.Recorder.instance.encodeBitrate)
                try {
                    mPipeline?.startRecord(mRecordParamters)
                    // These are the sizes after prepareRecorder's computeSize, not the sizes
                    // passed to prepare.
                    currentVideoItem?.videoWidth = mRecordParamters?.encodeWidth
                    currentVideoItem?.videoHeight = mRecordParamters?.encodeHeight
                    currentVideoItem?.rotation = StateManager.Recorder.instance.degrees

                    // Audio is started only when u() returns false; prepareRecorder uses the same
                    // check.
                    if (!mCodeFilter!!.u()) {
                        startAudioRecord(mRecordParamters!!)
                    }

                    // Trace: cancelRecord during WAIT sets CANCEL. When this callback fires it
                    // first sets RECORD, so the RECORD branch of cancelRecord runs and stops the
                    // recording. Otherwise the start time is stored and reported.
                    mCodeFilter?.a(MediaCodecFilter.b_2 {
                        if (recordState == RecordState.CANCEL) {
                            changeRecordState(RecordState.RECORD)
                            cancelRecord()
                        } else {
                            changeRecordState(RecordState.RECORD)
                            startRecordTime = System.currentTimeMillis()
                            listener.onRecordStart(startRecordTime)
                        }
                    })
                } catch (e: Exception) {
                    // The failure is reported on the main thread, then the codec and audio are
                    // released.
                    ThreadPools.mainThread.post(Runnable {
                        listener.onRecordFail(e)
                    })
                    resetCodec()
                    stopAudioRecord()
                }
                return
            }
            resetCodec()
            startRecord(listener, textureView)
        }
    }


    override fun cancelRecord() {
        // In RECORD, the pipeline and audio are stopped, the item is marked canceled and
        // onRecordCancel is called on the calling thread. This method does not take syncOp.
        if (recordState == RecordState.RECORD) {
            changeRecordState(RecordState.CANCEL)
            cancelRecording()
            stopAudioRecord()
            if (currentVideoItem != null) {
                currentVideoItem!!.isCanceld = true
            }
            recorderCallback?.onRecordCancel()
        } else if (recordState == RecordState.WAIT) {
            changeRecordState(RecordState.CANCEL)
        }
    }

    override fun stopRecord() {
        synchronized(syncOp) {
            // Without a codec filter, no recording was set up, and nothing is stopped or reported.
            if (mCodeFilter != null) {
                stopAudioRecord()
                mPipeline?.stopRecord()
                finishRecord()
            }
        }
    }

    /**
     * Hands the finished video item to the callback; a canceled one was already reported.
     */
    private fun finishRecord() {
        val item = currentVideoItem
        val callback = recorderCallback
        // Success is reported only for an item that is not canceled while in RECORD. A stop during
        // WAIT or after a cancel reports nothing but still resets to IDLE.
        if (item != null && !item.isCanceld && recordState == RecordState.RECORD) {
            item.duration = System.currentTimeMillis() - startRecordTime
            ThreadPools.mainThread.post(Runnable { callback?.onRecordSucceed(item) })
        }
        changeRecordState(RecordState.IDLE)
        resetCodec()
    }

    override fun release() {
        synchronized(syncOp) {
            // The codec start callback is cleared first, so it cannot fire again once release has
            // begun.
            mCodeFilter?.a(null as MediaCodecFilter.b_2?)
            stopAudioRecord()
            mCodeFilter?.b()
            mCodeFilter = null
            filterChooser?.releaseAll()
            filterChooser?.reset()
            filterChooser = null
            mSurface?.release()
            currentVideoItem?.clear()
            currentVideoItem = null
            mRenderListener?.b()
            mRenderListener = null
            mSurfaceTexture = null
            releaseFilter(mVideoGroupFilter)
            mVideoGroupFilter = null
            releaseFilter(qualityGroupAnalyzer)
            qualityGroupAnalyzer = null
            releaseFilter(filterChooser?.previewGroup)
            releaseSelectFilter()

            // The pipeline is captured in a local before the field is cleared, and its release
            // runs on a background executor.
            val pipeline = mPipeline
            ThreadPools.rightNowExecutor.execute(Runnable { pipeline?.release() })

            mPipeline = null

            // The camera input loses its listener and is paused and released after the filters are
            // handed off.
            mPreviewInput?.clearTarget()
            val cameraInput = mCameraInput
            cameraInput?.setCameraSetListener(null)
            cameraInput?.pausePreview()
            cameraInput?.release()
            mCameraInput = null
            mPreviewInput = null

        }

    }

    override fun setRenderListener(listener: MomoProcessingPipeline.RenderListener?) {
        mRenderListener = listener
    }

    override fun buildBlurImage(isCapture: Boolean) {
        // effect filter -> blur filter -> output delivering the frame to the blur listener
        filterChooser?.blurFilter?.parentFilter = filterChooser?.effectFilter
        filterChooser?.effectFilter?.addTarget(filterChooser?.blurFilter)
        filterChooser?.blurFilter?.addTarget(filterChooser?.blurOutput)
        // isCapture is captured per call, so the listener gets the flag of the build that
        // installed this callback.
        filterChooser?.blurOutput?.a(project.android.imageprocessing.f.a_2.a_3 { bitmap ->
            mBlurImageListener?.onBuildBlurImageComplete(bitmap, isCapture)
        })
    }

    override fun setSelectFilter(filter: BasicFilter) {
        // Calls made while the flag is set are dropped, not deferred.
        if (isSplitFilterSet) {
            return
        }
        // mPreviewInput must exist, so this works only after prepare. The swap below runs on the
        // pipeline's draw queue: the old filter goes to the destroy list, then the new one is
        // attached between the input and the endpoint.
        mPipeline?.clearRender(mPreviewInput!!.toString())
        runOnDraw(Runnable {
            releaseSelectFilter()
            mSelectFilter = filter
            mPreviewInput?.addTarget(filter)
            filter.addTarget(mScreenEndPoint)
        })
    }

    override fun setOriginEffect(isOrigin: Boolean) {
        // true builds a new origin group on each call and routes face detection to it; false
        // reuses the chooser's preview group.
        if (isOrigin) {

            mOriginFilter = CXPreviewOriginGroupFilter()
            mPipeline?.setFaceDetectInterface(mOriginFilter)
            setSelectFilter(mOriginFilter!!)
        } else if (!isOrigin) {
            if (filterChooser == null) {

                // After release, a new chooser is built with the app context, but fields such as
                // mCXFilter are not updated from it.
                val context = MoliveKit.getAppContext()
                filterChooser = FilterChooser(context)

            }

            setSelectFilter(filterChooser!!.previewGroup)
        }
    }

    override fun addFilterToDestory(render: GLRenderer) {
        // Requires a pipeline with a root render; the render is destroyed under the key that the
        // root render's c() returns.
        mPipeline?.addDestoryFilter(render, mPipeline!!.rootRender!!.c())
    }


    override fun setIndex(index: Int, isLeft: Boolean, positionReal: Float) {
        // Only the index is used; isLeft and positionReal are ignored.
        filterChooser?.switchFilter(index)
    }

    override fun setLoopUpIndex(index: Int, save: Boolean) {
        filterChooser?.switchFilter(index, save)
    }



    override fun setZoomLevel(level: Int) {
        // Zoom errors are swallowed, so an unsupported level leaves zoom unchanged with no report.
        try {
            mCameraInput?.setZoom(level)
        } catch (e: Exception) {
        }

    }

    override fun setExposureCompensationLevel(level: Float) {
        if (mCameraInput != null && mCameraInput!!.isExposureCompensationSupported) {
            val maxLevel = mCameraInput!!.maxExposureCompensation
            val minLevel = mCameraInput!!.minExposureCompensation
            // level maps 0..1 linearly onto the min..max range, and toInt truncates toward zero.
            // For example, with min -12 and max 12, level 0.3 gives 24 × 0.3 - 12 = -4.8, which
            // becomes -4.
            val value = ((maxLevel - minLevel) * level + minLevel).toInt()
            mCameraInput?.setExposureCompensation(value)
        }
    }

    override fun setFaceDataListener(listener: FrameDispatcher.FrameConsumer?) {
        this.faceDataListener = listener
    }

    override fun setOnFPSRateListener(listener: MomoProcessingPipeline.OnFPSRateListener?) {
        this.onFpsListener = listener
    }

    override fun setOnCameraSetListener(listener: ICamera.onCameraSetListener?) {
        this.onCameraSetListener = listener
    }

    override fun setPictureListener(listener: PictureListener?) {
        this.mPictureListener = listener
    }

    override fun setOnBlurImageListener(listener: IBlurImageListener?) {
        this.mBlurImageListener = listener
    }

    /**
     * The listener is ignored.
     */
    override fun setOnOrientationChangedListener(listener: OnOrientationChangedListener?) {


    }

    private fun cancelRecording() {
        // The codec is left in place, so a later stopRecord still runs finishRecord, which skips
        // the report for the canceled item and resets the codec.
        if (mCodeFilter == null) {
            return
        }

        mPipeline?.stopRecord()
    }

    private fun changeRecordState(state: RecordState) {
        // Setting the same state again is a no-op.
        if (recordState == state)
            return

        recordState = state
    }

    private fun copyRecordParameters(parameters: RecordParameters): RecordParameters {
        // Copies the size, bitrate, flag and target fields into a new object; prepareRecorder's
        // changes then affect only the copy.
        val p = RecordParameters()
        p.videoWidth = parameters.videoWidth
        p.videoHeight = parameters.videoHeight
        p.visualWidth = parameters.visualWidth
        p.visualHeight = parameters.visualHeight
        p.videoBitrate = parameters.videoBitrate
        p.encodeWidth = parameters.encodeWidth
        p.h = parameters.h
        p.encodeHeight = parameters.encodeHeight
        p.previewVideoWidth = parameters.previewVideoWidth
        p.previewVideoHeight = parameters.previewVideoHeight
        p.useDefaultEncodeSize = parameters.useDefaultEncodeSize
        p.targetHeight = parameters.targetHeight
        p.targetWidth = parameters.targetWidth
        return p
    }

    private fun prepareRecorder(parameters: RecordParameters) {
        mRecordParamters = parameters
        val sampleRate = parameters.audioRecoderSampleRate
        val channelConfig = parameters.audioRecoderChannelConfig
        val audioBitrate = parameters.audioBitrate
        VideoItem.folderPath = StoragePaths.getRecordDirPath()
        // Each recording gets a new VideoItem with its own path in the record directory, and the
        // codec filter is created for it.
        currentVideoItem = VideoItem.generateVideoItem()
        currentVideoItem!!.generateVideoPath()
        mCodeFilter = getRecordFilter(currentVideoItem!!)
        // The encode size is recomputed for the current aspect ratio and written back into the
        // parameters, so startRecord reports the adjusted size.
        val size = MediaConstants.computeSize(
            parameters.encodeWidth
            , parameters.encodeHeight
            , StateManager.Recorder.instance.aspectRatio
        )
        parameters.encodeWidth = size.width
        parameters.encodeHeight = size.height
        mCodeFilter?.setRenderSize(parameters.encodeWidth, parameters.encodeHeight)

        mCodeFilter!!.a(39.919f, 116.328f)

        var audioStarted = false
        // A wrapper is created only when none exists and u() is false. Its a_2 callback stops
        // audio, and it starts only if a(...) returned true.
        if (mAudioMediaRecord == null) {
            if (!mCodeFilter!!.u()) {
                mAudioMediaRecord = AudioRecorderWrapper()

                mAudioMediaRecord!!.a(AudioRecorderWrapper.a_2 {
                    stopAudioRecord()
                })
                audioStarted = mAudioMediaRecord!!.a(
                    ""
                    , sampleRate
                    , 16
                    , channelConfig
                    , 1024
                )

            }
        }

        if (!mCodeFilter!!.u() && audioStarted) {
            mAudioMediaRecord?.a()

        }
    }

    private fun startAudioRecord(parameters: RecordParameters) {
        val sampleRate = parameters.audioRecoderSampleRate
        val channelConfig = parameters.audioRecoderChannelConfig
        val audioBitrate = parameters.audioBitrate

        // Skipped when prepareRecorder already created the wrapper. Either way, when u() is false,
        // audio frames are then forwarded to the codec filter.
        if (mAudioMediaRecord == null) {

            mAudioMediaRecord = AudioRecorderWrapper()

            mAudioMediaRecord?.a(AudioRecorderWrapper.a_2 {
                stopAudioRecord()
            })
            if (mAudioMediaRecord!!.a(
                    ""
                    , sampleRate
                    , 16
                    , channelConfig
                    , 1024
                )
            ) {
                mAudioMediaRecord?.a()

            }

        }
        if (!mCodeFilter!!.u()) {
            mAudioMediaRecord?.a(com.dorviria.pipline.e.a.a_2.a_3 { frame ->
                mCodeFilter?.a(frame)
            })
        }
    }

    private fun stopAudioRecord() {
        try {
            // The field is cleared right away while b() runs in the background on the captured
            // reference, so the next recording can create a new wrapper without waiting.
            val audioRecorder = mAudioMediaRecord
            ThreadPools.rightNowExecutor.execute(Runnable { audioRecorder?.b() })

            mAudioMediaRecord = null
        } catch (e: Exception) {

        }

    }

    private fun getRecordFilter(item: VideoItem): MediaCodecFilter {
        val codecFilter = com.dorviria.pipline.b.k(mContext)
        // A null rotation on the item becomes 0.
        codecFilter.c(item.rotation ?: 0)

        return codecFilter
    }


    private fun releaseSelectFilter() {
        // Clears the split flag even when no filter is selected, which lets setSelectFilter make
        // changes again.
        isSplitFilterSet = false
        if (mSelectFilter != null) {

            mSelectFilter!!.clearTarget()
            mPipeline?.addDestoryFilter(mSelectFilter, mPreviewInput.toString())
            mSelectFilter = null
        }
    }


    private fun releaseFilter(filter: BasicFilter?) {
        // A null filter is ignored. Otherwise it is detached and queued for destruction under the
        // preview input's key, which requires that mPipeline is still set.
        if (filter != null) {
            filter.clearTarget()
            mPipeline?.addDestoryFilter(filter, mPreviewInput.toString())
        }
    }

    protected fun runOnDraw(runnable: Runnable) {
        // Does nothing without a pipeline. The key is the preview input's toString, the same key
        // used by the destroy calls.
        mPipeline?.runOnDraw(runnable, mPreviewInput.toString())
    }

    override fun focusOnTouch(event: MotionEvent, width: Int, height: Int, callback: Camera.AutoFocusCallback) {
        mCameraInput?.focusOnTouch(event, width, height, callback)
    }

    override fun autoFocus() {
        mCameraInput?.autoFocus()
    }

    override fun setAspectRatio(aspectRatio: AspectRatio) {


        val shapeMaskFilter: BasicFilter
        // The shape mask is replaced on every call, even when the ratio is unchanged: a
        // CXShapeMaskFilter in full-screen mode, otherwise a NormalFilter.
        shapeMaskFilter = if (StateManager.Recorder.instance.scaleType === ScaleType.fullScreen) {
            CXShapeMaskFilter()
        } else {
            NormalFilter()
        }
        filterChooser?.replaceShapeMaskFilter(shapeMaskFilter)
        if (mAspectRatio == aspectRatio) return
        mAspectRatio = aspectRatio

        val cropFilter =
            FilterUtil.getCropFilterByAspectRatio(StateManager.Recorder.instance.aspectRatio)
        if (cropFilter != null) {
            filterChooser?.setCropFilter(cropFilter)

        }
    }


}
