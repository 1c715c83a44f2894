/*
 * The presenter drives a CamRecorder for the record screen. Constructing it builds the recorder,
 * wires the recorder's listeners and the lifecycle subscribers, and starts the lifecycle holder.
 * openPreview turns the stored picture size, record size and aspect ratio into an MRConfig and
 * RecordParameters, prepares the recorder, attaches the SurfaceTexture and starts the preview. A
 * state machine over IDLE, RECORDING and SAVING tracks recording: startRecord moves it to
 * RECORDING, insertVideo passes through SAVING back to IDLE, and cancel, release and resume reset
 * it to IDLE. The OnResume, OnPause and OnDestroy callbacks toggle isResumed and the sensor
 * controller; destroy also drops the recorder, after which most calls here do nothing.
 */
package com.talvetra.camerax.presenter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Environment
import android.util.Log
import android.view.MotionEvent
import android.view.TextureView
import com.core.glcore.config.MRConfig
import com.core.glcore.config.Size
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.StateManager.Recorder
import com.talvetra.camerax.LogTags
import com.talvetra.camerax.RecorderLogTag
import com.talvetra.camerax.foundation.toast.CustomToast
import com.talvetra.camerax.gui.view.adapter.EffectBean
import com.talvetra.camerax.manager.SensorController
import com.talvetra.camerax.media.CamRecorder
import com.talvetra.camerax.media.CamRecorderImpl
import com.talvetra.camerax.media.MediaConfig
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.RecordManager
import com.talvetra.camerax.media.VideoItem
import com.talvetra.foundation.frame.lifecontrol.OnDestroy
import com.talvetra.foundation.frame.lifecontrol.OnPause
import com.talvetra.foundation.frame.lifecontrol.OnResume
import com.talvetra.foundation.frame.lifecycle.LifecycleProvider as ILifeHoldable
import com.talvetra.foundation.frame.lifecycle.LifecycleManager as LifeHolder
import com.talvetra.foundation.frame.presenter.WeakViewPresenter as BasePresenter
import com.talvetra.foundation.frame.statestack.StackManager as AbsStateMachine
import com.talvetra.foundation.gui.activity.BasePermissionActivity
import com.talvetra.foundation.permission.PermissionType
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.mdlog.MDLog
import com.dorviria.pipline.config.RecordParameters
import java.io.File
import java.io.FileOutputStream

class RecorderPresenter(ctx: Activity) : BasePresenter<IRecorderView>(), ILifeHoldable {

    /**
     * Lifecycle manager for the four subscribers below; it is started in init and again on each
     * attachView, and destroyed on detachView and onDestory.
     */
    val holder = LifeHolder()
    private val mContext: Activity = ctx
    var recordTime: Long = 0

    /**
     * Created from the activity at construction and set to null by onDestory, which is why calls
     * below guard with ?. or a null check.
     */
    var mRecorder: CamRecorder? = CamRecorderImpl(ctx)
    var mScreenWidth: Int = 0
    var mScreenHeight: Int = 0

    var isCreated: Boolean = false
    /**
     * Set true by openPreview when the camera is unavailable; while true, openPreview skips the
     * render holder and startPreview.
     */
    var isDestoryed: Boolean = false
    /**
     * Starts true, so a presenter that has not seen onPause counts as resumed.
     */
    private var isResumed: Boolean = true
    /**
     * openPreview picks the front camera only if this is true and the device has one; switchCamera
     * rewrites it after each switch.
     */
    var lastIsFrontCamera: Boolean = true
    var lockScreenOrientation: Boolean = false

    /**
     * Uptime in milliseconds of the last switch attempt that got past the front-camera check, used
     * for the 500 ms debounce.
     */
    var lastSwitchCameraTime: Long = 0

    /**
     * Reads come from MediaConfig.ageGenderPaths; assignment stores the value and pushes it to the
     * recorder.
     */
    var faceDetectModelPaths: List<String>? = null
        get() = MediaConfig.ageGenderPaths
        set(value) {
            field = value
            // A null list is passed on as null; otherwise the recorder receives a new mutable copy
            // of the list.
            mRecorder?.setFaceDetectModelPaths(value?.toMutableList())
        }

    private val filterSubscriber = FilterSubscriber()

    private val assetsPathSubscriber = AssetsPathSubscriberImpl(this)

    private val cameraScaleSubscriber = CameraScaleSubscriber(this)

    private val originSwitchSubscriber = OriginSwitchSubscriber(this)

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block runs after
     * mRecorder and the subscribers exist but before stateMachine is created.
     */
    init {
        mRecorder?.setOnOrientationChangedListener(OrientationChangeListener(this))
        mRecorder?.setRenderListener(RenderListenerImpl())
        mRecorder?.setFaceDataListener(FaceDataCallback)
        mRecorder?.setOnFPSRateListener(FpsRateListener)
        mRecorder?.setOnCameraSetListener(CameraSetListener)
        mRecorder?.setPictureListener(PictureCallback(this))
        mRecorder?.setOnBlurImageListener(BlurImageCallback(this))
    }

    // 录像状态机
    private val stateMachine: AbsStateMachine<RecordState> = RecordStateMachine()

    /**
     * Runs after stateMachine exists. The subscribers are registered before the holder's first
     * onStart; attachView calls onStart again for each attached view.
     */
    init {
        holder.register(filterSubscriber)
        holder.register(assetsPathSubscriber)
        holder.register(cameraScaleSubscriber)
        holder.register(originSwitchSubscriber)
        holder.onStart()
        SensorController.instance.setCameraFocusListener(CameraFocusCallback(this))
    }

    override fun attachView(view: IRecorderView) {
        super.attachView(view)
        holder.onStart()
    }

    override fun getLifecycleManager(): LifeHolder {
        return holder
    }

    // the record screen's helpers reach the view and the recorder from outside
    public override fun getView(): IRecorderView? = super.getView()

    val recorder: CamRecorder?
        get() = mRecorder

    /** Resumed and not destroyed: record results still reach the screen. */
    fun isActive() = isResumed && !isDestoryed

    /**
     * Lets the screen override the flag that onResume, onPause and openPreview also write.
     */
    fun setResumed(resumed: Boolean) {
        isResumed = resumed
    }

    fun getStateMachine() = stateMachine

    /**
     * Public entry to the private insertVideo.
     */
    fun onVideoItemInserted(item: VideoItem) = insertVideo(item)

    // the record screen's names for the calls below
    fun getCamera() = mRecorder

    /**
     * Assigns through the property setter, so the recorder receives the paths too.
     */
    fun setFaceDetectModelPath(paths: List<String>?) {
        faceDetectModelPaths = paths
    }

    /**
     * save stays true, so the index is persisted; for example positionReal -0.3 becomes
     * setIndex(position, false, 0.3).
     */
    fun changeFilter(position: Int, positionReal: Float) = setFilterIndex(position, positionReal)

    fun takePhoto() = capture()

    fun onFocus(event: MotionEvent, width: Int, height: Int) = setFocusOnTouch(event, width, height)

    fun onWhiteBalance(progress: Float) = setExposureCompensationLevel(progress)

    /** The preview stops with the screen; openPreview starts it again. */
    fun stopPreview() {
        // Releases the recorder but keeps the object, so a later openPreview can prepare it again.
        mRecorder?.release()
    }

    /** The capture is over: the recorder may take the next one. */
    fun resetCapture() {
        mRecorder?.captureResume()
    }

    /**
     * Returning to IDLE clears isBusy and isRecording.
     */
    fun cancelRecord() {
        mRecorder?.cancelRecord()
        stateMachine.navigateTo(RecordState.IDLE)
    }

    override fun detachView() {
        super.detachView()
        // Runs after the base class has detached the view.
        holder.onDestroy()
    }

    private fun saveBitmapToFile(bitmap: Bitmap?) {
        try {
            MDLog.i("annaHHH","buffer==" + bitmap?.byteCount)

            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            val path = externalStorageDirectory.absolutePath + File.separator + "123.jpg"
            val file = File(path)
            val fileOS = FileOutputStream(file)
            bitmap?.compress(Bitmap.CompressFormat.JPEG,100,fileOS)
            fileOS.flush()
            fileOS.close()
        }catch (e:Exception){

        }

    }


    // -------------- 生命周期回调 --------------
    @OnResume
    fun onResume() {
        MDLog.i(LogTags.tag, "recorderPresenter onResume")
        isResumed = true
        // Any state left from before the pause, including RECORDING or SAVING, is discarded.
        stateMachine.navigateTo(RecordState.IDLE)
        SensorController.instance.onStart()
    }

    @OnPause
    fun onPause() {
        MDLog.i(LogTags.tag, "recorderPresenter onPause")
        isResumed = false
        // MediaReleaseRunnable runs only if the machine is RECORDING; otherwise pausing leaves the
        // recorder alone.
        stateMachine.runIfCurrent(MediaReleaseRunnable(this), RecordState.RECORDING)
        SensorController.instance.onStop()
    }

    @OnDestroy
    fun onDestory() {
        // Stops recording and finishes any capture before listeners are detached.
        if (mRecorder != null) {
            mRecorder!!.stopRecord()
            mRecorder!!.captureSuccess()
            mRecorder!!.setOnCameraSetListener(null)
            mRecorder!!.setOnOrientationChangedListener(null)
            mRecorder!!.setOnFPSRateListener(null)
            mRecorder!!.setRenderListener(null)
        }
        SensorController.instance.setCameraFocusListener(null)
        // From here on mRecorder is null, so guarded calls become no-ops and startRecord reports
        // failure.
        this.mRecorder = null
        holder.onDestroy()
    }

    /**
     * 关闭普通视频录制
     */
    fun releaseRecord() {
        // Releases the recorder first, then stops recording and finishes the capture.
        if (mRecorder != null) {
            mRecorder!!.release()
            mRecorder!!.stopRecord()
            mRecorder!!.captureSuccess()
        }
        stateMachine.navigateTo(RecordState.IDLE)
    }

    /**
     * Cancels any recording but leaves the state machine as it is, unlike cancelRecord.
     */
    fun pausePreview() {
        if (mRecorder != null) {
            mRecorder!!.cancelRecord()
        }
    }

    /**
     * Resuming only triggers an autofocus; the preview is not restarted here.
     */
    fun resumePreview() {
        if (mRecorder != null) {
            mRecorder!!.autoFocus()
        }
    }

    /**
     * 设置预览的 SurfaceTexture
     */
    fun setRenderHolder(surfaceTexture: SurfaceTexture) {
        if (mRecorder != null) {
            mRecorder!!.setRenderHolder(surfaceTexture)
        }
    }


    /**
     * 初始化相机
     */
    fun openPreview(view: SurfaceTexture) {
        mScreenWidth = AppContextHolder.getScreenWidth()
        mScreenHeight = AppContextHolder.getScreenHeight()

        // The camera index is 1 for front and 0 for back.
        val useFront = RecordManager.getInstance().hasFrontCamera() && lastIsFrontCamera

        val defaultCamera = if (useFront) 1 else 0

        val mrConfig = MRConfig.obtain()
        // 10 * 1024 * 1024 = 10,485,760 bits per second, the same value as
        // recordParams.videoBitrate.
        mrConfig.setVideoEncodeBitRate(10 * 1024*1024)// 码率  10M
        mrConfig.setVideoFPS(30)
        mrConfig.setScaleRatio(Recorder.instance.aspectRatio.scaleRatio)
        val picSize: Size
        // In landscape the width and height are swapped; a stored 1080x1920 becomes 1920x1080.
        if (AppContextHolder.isPortrait(AppContextHolder.getAppContext())) {
            picSize = RecordManager.getInstance().pictureSize
        } else {
            picSize = Size(
                RecordManager.getInstance().pictureSize.height,
                RecordManager.getInstance().pictureSize.width
            )
        }
        mrConfig.setVisualSize(picSize)
        mrConfig.setDefaultCamera(defaultCamera)
        // The target size is the stored picture size, never swapped.
        mrConfig.setTargetVideoSize(RecordManager.getInstance().pictureSize)

        val recordParams = RecordParameters()
        recordParams.frameRate = 30
        // For 1:1 the record parameters use the 4:3 scale ratio, while mrConfig keeps the 1:1
        // ratio.
        recordParams.scaleRatio =
            if (Recorder.instance.aspectRatio == MediaConstants.aspectRatio1x1)
                MediaConstants.aspectRatio4x3.scaleRatio
            else
                Recorder.instance.aspectRatio.scaleRatio
        recordParams.previewVideoWidth =  RecordManager.getInstance().pictureSize.width
        recordParams.previewVideoHeight = RecordManager.getInstance().pictureSize.height
        recordParams.videoWidth = RecordManager.getInstance().pictureSize.width
        recordParams.videoHeight = RecordManager.getInstance().pictureSize.height
        recordParams.visualWidth = mrConfig.getVisualSize().getWidth()
        recordParams.visualHeight = mrConfig.getVisualSize().getHeight()
        recordParams.videoBitrate = 10 * 1024*1024
        // The encode size is the picture size turned sideways: 720x1280 gives encodeWidth 1280 and
        // encodeHeight 720.
        recordParams.encodeHeight = RecordManager.getInstance().pictureSize.width
        recordParams.encodeWidth = RecordManager.getInstance().pictureSize.height
        recordParams.targetWidth= RecordManager.getInstance().recordSize.width
        recordParams.targetHeight = RecordManager.getInstance().recordSize.height

        recordParams.useDefaultEncodeSize = true
        // With the screen wider than tall, the recordParams visual size becomes videoHeight by
        // videoWidth and mrConfig's visual size is swapped again; a 1080x1920 picture size in
        // landscape first gives picSize 1920x1080, then mrConfig ends at 1080x1920 and
        // recordParams at 1920x1080.
        if (AppContextHolder.getScreenWidth() > AppContextHolder.getScreenHeight()) {
            recordParams.visualWidth = recordParams.videoHeight
            recordParams.visualHeight = recordParams.videoWidth
            mrConfig.setVisualSize(Size(mrConfig.getVisualSize().getHeight(), mrConfig.getVisualSize().getWidth()))
        }

        // prepare always runs. Opening counts as resumed: the camera-permission result that calls
        // this arrives before onResume. The render holder is attached unless destroyed.
        mRecorder?.prepare(mrConfig, recordParams)
        isResumed = true
        if (!isDestoryed && isResumed) {
            try {
                mRecorder?.setRenderHolder(view)
                // If the camera cannot be used, recording stops, the state returns to IDLE and the
                // presenter marks itself destroyed so startPreview is skipped below; the cast
                // needs the activity to be a BasePermissionActivity, and any other activity throws
                // into the catch.
                if (!mRecorder!!.isCameraAvailable(mContext)) {
                    mRecorder?.stopRecord()
                    mRecorder?.captureSuccess()
                    stateMachine.navigateTo(RecordState.IDLE)
                    isDestoryed = true
                    (mContext as BasePermissionActivity).onItemChanged(PermissionType.CAMERA.code)
                }

                // previewVideoWidth and previewVideoHeight came from the picture size, so this
                // writes back the values it already holds.
                RecordManager.getInstance().setPictureSize(
                    recordParams.previewVideoWidth,
                    recordParams.previewVideoHeight
                )

                // Height is passed before width; the computed size becomes the SurfaceTexture's
                // default buffer size.
                val buffer = MediaConstants.computeSize(RecordManager.getInstance().pictureSize.height, RecordManager.getInstance().pictureSize.width, Recorder.instance.aspectRatio)
                view.setDefaultBufferSize(buffer.width, buffer.height)
                if (!isDestoryed) mRecorder?.startPreview(mContext)
            } catch (e: Throwable) {
                MDLog.printErrStackTrace(RecorderLogTag.tag, e)
                Log.e(RecorderLogTag.tag, "", e)
            }
        }
    }

    /**
     * With save, the sign of positionReal gives the direction, its magnitude the offset, and the
     * index is persisted in Recorder; without save only setLoopUpIndex runs and nothing is stored.
     */
    fun setFilterIndex(index: Int, positionReal: Float = 0.0f, save: Boolean = true) {
        if (save) {
            mRecorder?.setIndex(index, positionReal > 0, Math.abs(positionReal))
            Recorder.instance.filterIndex = index
        } else {
            mRecorder?.setLoopUpIndex(index, false)
        }
    }

    /**
     * 拍摄
     */
    fun capture() {
        mRecorder?.capture()
    }

    /**
     * 恢复拍摄
     */
    fun captureResume() {
        mRecorder?.captureResume()
    }

    /**
     * 拍摄成功
     */
    fun captureSuccess() {
        mRecorder?.captureSuccess()
    }

    fun saveImage(picture: MMCVInfo) {
        // Does nothing when no view is attached.
        view?.onTakePhotoOver(picture)
    }

    /**
     * 停止录制
     */
    fun stopRecord() {
        mRecorder?.stopRecord()
    }

    /** Recording or saving: the filter list keeps its selection while busy. */
    val isBusy: Boolean
        get() = stateMachine.current != RecordState.IDLE

    /**
     * Hooks the record screen calls before it acts itself: the photo after a count-down, the
     * recording after its count-down, a filter swipe, the preview after a photo, and a finished
     * recording kept without watermark. The screen does that work; the presenter has no state to
     * change for them.
     */
    fun onCountDownFinished() {}

    fun startRecording() {}

    fun onFilterScrolled() {}

    fun prepareRecord(picture: MMCVInfo, record: Boolean) {}

    fun mergeRecords(path: String, cameraPreview: Boolean, recordTime: Long) {}

    /**
     * 是否正在录制
     */
    fun isRecording(): Boolean {
        // SAVING counts as busy but not as recording.
        return stateMachine.current == RecordState.RECORDING
    }

    /**
     * 开始录制
     */
    fun startRecord(textureView: TextureView) {
        // Nothing happens while the activity is finishing, not even a failure callback.
        if (mContext.isFinishing) {
            return
        }

        // Without a recorder the time and state are reset and the view is told recording failed.
        if (mRecorder == null) {
            recordTime = 0
            stateMachine.navigateTo(RecordState.IDLE)
            if (view != null) {
                view?.onRecordFailed()

            }
        } else {
            // RECORDING is set before startRecord runs and rolled back to IDLE if it throws.
            lockScreenOrientation = true
            stateMachine.navigateTo(RecordState.RECORDING)
            try {
                mRecorder!!.startRecord(RecordCallback(this), textureView)
            } catch (e: Exception) {
                recordTime = 0
                stateMachine.navigateTo(RecordState.IDLE)
                if (view != null) {
                    view?.onRecordFailed()

                }
            }

        }
    }


    private fun insertVideo(item: VideoItem) {
        if (mContext.isFinishing) {
            return
        }
        // Both transitions happen in one call, so the machine leaves SAVING at once and ends IDLE.
        stateMachine.navigateTo(RecordState.SAVING)
        stateMachine.navigateTo(RecordState.IDLE)


    }

    /**
     * 切换前后摄像头
     */
    fun switchCamera() {
        // uptimeMillis does not count deep sleep; with the last switch at 10,000 ms, a tap at
        // 10,400 ms is ignored and one at 10,600 ms proceeds.
        if (android.os.SystemClock.uptimeMillis() - lastSwitchCameraTime > 500) {
            if (mRecorder == null) {
                return
            }
            if (mRecorder != null) {
                // Switching is allowed while on the front camera, or when any camera faces the
                // front. Otherwise the user is told there is no front camera.
                if (mRecorder!!.isFrontCamera() || RecordManager.getInstance().hasFrontCamera()) {
                    try {
                        // Calling startPreview here does the switch; the facing afterwards is
                        // saved in Recorder.
                        mRecorder!!.startPreview(mContext)
                        MDLog.e("peter","switchCamera==后")

                        Recorder.instance.frontCamera = mRecorder!!.isFrontCamera()
                    } catch (e: java.lang.Exception) {
                        // A failed switch only shows a toast; the timestamp below is still
                        // updated.
                        CustomToast.showTextDefault("camera fail")
                    }

                } else {
                    // Returns before the timestamp is updated, so the next tap is not held back by
                    // the debounce.
                    CustomToast.showTextDefault("此手机不支持前置摄像头")
                    return
                }
            }
            lastSwitchCameraTime = android.os.SystemClock.uptimeMillis()
            // Remembered so the next openPreview opens the same facing.
            lastIsFrontCamera = mRecorder!!.isFrontCamera()
        }

    }

    /**
     * 调焦
     */
    fun setExposureCompensationLevel(level: Float) {
        if (mRecorder != null) {
            // Reached from onWhiteBalance, which passes its progress value straight through.
            mRecorder!!.setExposureCompensationLevel(level)
        }
    }

    /**
     * 聚焦
     */
    fun setFocusOnTouch(event: MotionEvent, width: Int, height: Int) {
        if (mRecorder != null) {
            // Focus results go to the shared FocusCallbackImpl.
            mRecorder!!.focusOnTouch(event, width, height, FocusCallbackImpl)
        }
    }

    /**
     * 切换滤镜
     */
    fun changeEffect(bean: EffectBean) {
        // Forwarded unchanged; without a recorder it does nothing.
        mRecorder?.changeEffect(bean)

    }

    /**
     * 切换滤镜
     */
    fun changeEffectDetail(bean: EffectBean?, position: Int) {
        // A null bean is passed on to the recorder as null, together with the position.
        mRecorder?.changeEffectDetail(bean, position)

    }
}
