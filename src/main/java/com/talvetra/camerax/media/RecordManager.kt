/*
 * Keeps one lazily created recorder setup object that holds resource paths and builds the camera
 * input used for recording. Creating it first detects the GPU level and writes it into the global
 * camera mode, then loads the two face triangulation files. Picture and preview sizes live in the
 * shared recorder state, so values set here are read by anything else using that state.
 * getRecordInput combines record parameters, a model path and the stored aspect ratio into one
 * preview input.
 */
package com.talvetra.camerax.media

import android.hardware.Camera
import com.core.glcore.config.Size
import com.core.glcore.util.GpuBenmarkChangeListener
import com.talvetra.camerax.CameraXConstants
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.media.input.CameraPreviewInput
import com.talvetra.camerax.media.utils.GpuLevelDetector
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.mdlog.MDLog
import com.dorviria.pipline.config.RecordParameters
import project.android.imageprocessing.input.GLTextureOutputRenderer

class RecordManager private constructor() {

    /**
     * Declared above the init block, so it already exists when initGpuLevel runs during
     * construction.
     */
    var gpuBenmarkUtil: GpuLevelDetector = GpuLevelDetector(AppContextHolder.getContext())
    var rainbowPath: String? = null // 彩虹素材目录
    var rainbowLookupPath: String? = null // 彩虹滤镜目录
    var smoothingMaskPath: String? = null // 磨皮素材目录
    var defaultLipStickDirPath: String? = null
    var lipStickPaths: MutableList<String>? = null
    var blendLookupTablePath: String? = null
    var whiteningImgPaths: MutableList<String>? = null
    var teethWhitenImgPaths: MutableList<String>? = null
    var blendDefaultDirPath: String? = null
    var skinQualityAnalyzerPath: String? = null
    var faceDetectDirPath: String? = null
    var waterMark: String? = null
    var finderImgPaths: MutableList<String>? = null

    /**
     * Reads the shared recorder state; the !! throws NullPointerException if no picture size has
     * been stored yet.
     */
    val pictureSize: Size
        get() = StateManager.Recorder.getInstance().pictureSize!!

    /** The record size: the preview size of the current quality mode. */
    val recordSize: Size
        get() = StateManager.Recorder.getInstance().previewSize!!

    /**
     * Stores the size as the picture size, which the preview and recording are opened with.
     */
    fun setPictureSize(width: Int, height: Int) {
        StateManager.Recorder.getInstance().pictureSize = Size(width, height)
    }

    /** Opacity of the watermark drawn on saved videos: fully opaque. */
    fun filterStrength(): Float = 1f

    fun hasFrontCamera(): Boolean {
        // True when any camera faces the front.
        val info = Camera.CameraInfo()
        // Returns false when the device reports zero cameras; any stops at the first front-facing
        // match, and the single CameraInfo is refilled on each step.
        return (0 until Camera.getNumberOfCameras()).any {
            Camera.getCameraInfo(it, info)
            info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        }
    }

    init {
        initGpuLevel()
        loadFaceTriangulation()
    }

    private fun initGpuLevel() {
        // Level changes that the detector reports later overwrite the camera mode directly with
        // the reported value.
        gpuBenmarkUtil.setListener(GpuBenmarkChangeListener { level ->
            MDLog.i(CameraXConstants.Log.tag, "update Gpu_level = " + StateManager.Global.getInstance().CAM_MODE)
            StateManager.Global.getInstance().CAM_MODE = level
        })

        MDLog.i(CameraXConstants.Log.tag, "Gpu_level = " + StateManager.Global.getInstance().CAM_MODE)

        // Levels 1, 2 and 3 map to the equal-valued GPU constants; any other result leaves the
        // current camera mode unchanged.
        when (gpuBenmarkUtil.getLevel(true)) {
            1 -> StateManager.Global.getInstance().CAM_MODE = GPU_LOWER
            2 -> StateManager.Global.getInstance().CAM_MODE = GPU_MEDIUM
            3 -> StateManager.Global.getInstance().CAM_MODE = GPU_HIGH
            else -> {
            }
        }

        MDLog.i(CameraXConstants.Log.tag, "after Gpu_level = " + StateManager.Global.getInstance().CAM_MODE)
    }


    fun loadFaceTriangulation() {
        // Both paths are companion constants, which are initialised before any instance is
        // constructed.
        FaceTriangulation.getInstance().load104Path(faceTriangulationPath)
        FaceTriangulation.getInstance().load137Path(faceTriangulation137Path)
    }

    fun getRecordInput(parameter: RecordParameters): GLTextureOutputRenderer {
        val input = CameraPreviewInput(parameter)
        input.detectModelPath = MediaConfig.ageGenderPaths
        // For example, a stored 1:1 ratio gives an input set to 4:3, while 4:3 or any other ratio
        // passes through unchanged.
        val aspectRatio = StateManager.Recorder.getInstance().aspectRatio
        // A 1:1 ratio is recorded as 4:3
        input.setAspectRatio(if (aspectRatio == MediaConstants.aspectRatio1x1) MediaConstants.aspectRatio4x3 else aspectRatio)
        return input
    }


    companion object {

        /**
         * Exposes the getter to Java callers under the name instance; the lazy delegate builds the
         * object once, on first access, synchronized by default.
         */
        @get:JvmName("instance")
        val instance: RecordManager by lazy { RecordManager() }

        fun getInstance() = instance
        val GPU_LOWER = 1
        val GPU_MEDIUM = 2
        val GPU_HIGH = 3
        /**
         * CPU levels reuse the same 1 to 3 values as the GPU levels.
         */
        val CPU_LOWER = 1
        val CPU_MEDIUM = 2
        val CPU_HIGHT = 3

        /** 低画质模式的 camMode 值（GPU 低档） */
        fun modeLow() = GPU_LOWER

        /** 中画质模式的 camMode 值（GPU 中档） */
        fun modeMedium() = GPU_MEDIUM
        val faceTriangulationPath = "triangulation/face_104.json"
        val faceTriangulation137Path = "triangulation/face_137.json"


    }

}
