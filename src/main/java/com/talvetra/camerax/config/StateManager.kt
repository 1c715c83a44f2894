/*
 * Holds app-wide camera state in two lazily created singletons: Global carries flags shared by the
 * album and record screens, such as the face-photo flags, the quality mode CAM_MODE and the camera
 * mode, and Recorder carries the record screen's current settings. Most Recorder setters skip
 * same-value writes, and several persist to UserPreference and then call notify, passing a KEY_*
 * string so observers know which setting changed. Recorder's size getters combine
 * Global.instance.CAM_MODE with its own aspectRatio, so CAM_MODE should be set before sizes are
 * read. Aliases such as frontCamera, filterIndex and recording read and write the same backing
 * state.
 */
package com.talvetra.camerax.config

import com.core.glcore.config.Size
import com.talvetra.camerax.gui.beauty.EffectType
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.RecordManager
import com.talvetra.camerax.media.utils.AspectRatio
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.settings.AspectRatioSettings
import java.util.Observable

/**
 * Holds no state itself; each nested class keeps its own single instance behind a lazy delegate.
 */
class StateManager {

    companion object {
        /** The album screens reach the global flags as StateManager.getInstance(). */
        fun getInstance() = Global.instance
    }

    /**
     * The private constructor leaves Global.instance as the only way to get an object, and lazy's
     * default mode synchronizes its first creation.
     */
    class Global private constructor() : Observable() {
        var CAM_MODE: Int = 0

        var CPU_level: Int = 0

        var GPU_level: Int = 0

        var inDeleteFacePhoto = false

        var isDeleteFace = false

        var isChangePhoto = false

        // the album screens name the face-photo flags without their "is"/"in" prefixes
        // (their JVM setters would clash with the prefixed properties' setters, so they get their own)
        var deleteFace: Boolean
            get() = isDeleteFace
            @JvmName("setDeleteFaceFlag") set(value) { isDeleteFace = value }
        var isInDeleteFacePhoto: Boolean
            get() = inDeleteFacePhoto
            @JvmName("setInDeleteFacePhotoFlag") set(value) { inDeleteFacePhoto = value }
        var changePhoto: Boolean
            get() = isChangePhoto
            @JvmName("setChangePhotoFlag") set(value) { isChangePhoto = value }

        fun inDeleteFacePhoto() = inDeleteFacePhoto

        /** A saved face's photo was opened from the album. */
        var inSavedFacePhoto = false

        /**
         * The camera mode chosen on the record screen (photo 0, video 1), which the guides follow;
         * CAM_MODE is the quality mode, from the GPU level, that the sizes below follow.
         */
        private var cameraMode = 0
        fun getCamMode() = cameraMode
        fun setCamMode(mode: Int) { cameraMode = mode }

        private var abTestMap = HashMap<String, String>()

        var EFFECT_NAME: String = ""

        var STYLE_NAME: String = ""

        /**
         * Has no backing field: every read and write goes straight to AppConfig.instance, so both
         * objects always see the same value.
         */
        var captureId: String
            get() = AppConfig.instance.weiboId
            set(value) {
                AppConfig.instance.weiboId = value
            }

        var weiboUrl = ""
        var privacyPolicy = ""
        var thanks = ""
        var filterMap = mutableMapOf<String, Int>()
        var weiboid = ""

        companion object {
            val instance: Global by lazy { Global() }

            @JvmName("sharedInstance")
            fun getInstance() = instance

            /** The album screens reach the face-photo flags as camMode / getCamMode(). */
            @get:JvmName("camModeState")
            val camMode: Global
                get() = instance

            /**
             * Returns the Global singleton, not a mode; the member getCamMode on an instance
             * returns the Int cameraMode instead.
             */
            fun getCamMode() = instance
        }

        /**
         * A repeated key replaces the earlier value.
         */
        fun updateAbTest(key: String, value: String) {
            abTestMap[key] = value
        }
    }

    /**
     * The internal constructor keeps outside modules on the shared instance from the companion.
     */
    class Recorder internal constructor() : Observable() {

        // 录制的一些信息
        var degrees: Int = 0

        /**
         * These guarded setters only skip same-value writes; unlike skinLevel or index, they
         * neither persist nor notify observers.
         */
        var eyeShadowIndex: Int = 0
            set(value) {
                if (value == field) return
                field = value
            }

        //记录具体的美颜特效 index
        var effectDetailIndex: Int = 0
            set(value) {
                if (value == field) return
                field = value
            }

        var effectProgress = 0.5f

        /** Bit rate of the recorded video: 10 Mbit/s, as the record screen sets up the encoder. */
        var encodeBitrate = 10 * 1024 * 1024

        /**
         * The field starts at -1, so reads fall back to the saved percentage until a value is set:
         * with nothing saved, the default 40 reads as 0.4. Setting 0.555 saves 55, which reads
         * back as 0.55 once the field is negative again.
         */
        var skinLevel: Float = -1f
            set(value) {
                if (field == value) return
                field = value
                UserPreference.setInt(AppConfig.skinLevelKey(), (value * 100).toInt())
                notify(KEY_SKIN_LEVEL)
            }
            get() {
                return if (field < 0) {
                    UserPreference.getInt(AppConfig.skinLevelKey(), 40) / 100f
                } else {
                    field
                }
            }


        var isSkinEnhanceEnable: Boolean = true
            set(value) {
                if (value == field) return
                field = value
                notify(KEY_SKIN_ENHANCE_ENABLE)
            }


        var isFaceDetectEnable: Boolean = true
            get() = UserPreference.getBoolean(AppConfig.faceDetectKey(), true) && field
            set(value) {
                // The guard compares with the getter, which also requires the saved
                // preference to be true.
                if (value == isFaceDetectEnable) return
                UserPreference.setBoolean(AppConfig.faceDetectKey(), value)
                field = value
                notify(KEY_FACE_DETECT_ENABLE)
            }

        var isFront: Boolean = true
            set(value) {
                if (value == field) return
                field = value
                notify(KEY_CAMERA_DIRECTION)
            }

        var frontCamera: Boolean
            get() = isFront
            set(value) { isFront = value }

        /**
         * Only code in this module can write it; recordState's setter is the path shown here.
         */
        var isRecording: Boolean = false
            internal set(value) {
                if (field == value) return
                field = value
                notify(KEY_IS_RECORDING)
            }

        // 滤镜索引，同时保存到偏好设置
        var index: Int = 0
            set(value) {
                if (value == field) return
                field = value
                UserPreference.setInt(KEY_FILTER_INDEX, value)
                notify(KEY_FILTER_INDEX)
            }

        var filterIndex: Int
            get() = index
            set(value) { index = value }

        fun getFilterPosition() = index

        var scaleType = AspectRatioSettings.getDefaultType()
            set(value) {
                if (value == field) return
                field = value
            }

        // 是否将要进行重编辑
        var photoReedit = false
            set(value) {
                if (value == field) return
                field = value
            }

        var preview: Boolean = true
            set(value) {
                if (value == field) return
                field = value
            }

        // 录制状态，开始录制时 isRecording 为 true
        var recordState = RECORD_STATE_STOP
            set(value) {
                // There is no equality guard, so every assignment recomputes isRecording: only
                // RECORD_STATE_START gives true, while STOP and both error states give false.
                // isRecording's own setter then notifies only when the flag actually flips.
                field = value
                isRecording = value == RECORD_STATE_START
            }

        val recording: Boolean
            get() = isRecording


        var aspectRatio = MediaConstants.aspectRatio4x3
            set(value) {
                if (value == field) return
                field = value
            }

        var bokehIndex = 0
            set(value) {
                if (value == field) return
                field = value
            }

        var effectType: String = EffectType.defaultType()
            set(value) {
                if (value == field) return
                field = value
            }


        var pictureSize: Size? = null
            get() {
                if (field == null) {
                    // The size is computed only on the first read while the field is null, then
                    // cached, so later changes to CAM_MODE or aspectRatio do not affect it until
                    // null is assigned. Width is the ratio times the side, truncated by toInt, and
                    // height is the side. For example, a ratio of 1.5 with a side of 720 gives
                    // 1080 x 720.
                    field = when (StateManager.Global.instance.CAM_MODE) {
                        RecordManager.modeLow() -> {
                            // 画质模式是低的时候，保证取到的 Size 宽高是低的
                            Size(
                                (aspectRatio.toFloat() * MediaConstants.lowPictureSide).toInt(),
                                MediaConstants.lowPictureSide
                            )
                        }
                        RecordManager.modeMedium() -> {
                            // 画质模式是中的时候，保证取到的 Size 宽高是中的
                            Size(
                                (aspectRatio.toFloat() * MediaConstants.mediumPictureSide).toInt(),
                                MediaConstants.mediumPictureSide
                            )
                        }
                        else -> {
                            Size(
                                (aspectRatio.toFloat() * MediaConstants.highPictureSide).toInt(),
                                MediaConstants.highPictureSide
                            )
                        }
                    }
                }
                // The field was filled just above whenever it was null.
                return field!!
            }
            set(value) {
                field = value
            }

        var previewSize: Size? = null
            get() {
                // Unlike pictureSize, this is recomputed on every read, so a value assigned
                // through the setter is replaced the next time the property is read.
                field = when (StateManager.Global.instance.CAM_MODE) {
                    RecordManager.modeLow() -> {
                        Size(
                            (aspectRatio.toFloat() * MediaConstants.lowPreviewSide).toInt(),
                            MediaConstants.lowPreviewSide
                        )
                    }
                    RecordManager.modeMedium() -> {
                        Size(
                            (aspectRatio.toFloat() * MediaConstants.mediumPreviewSide).toInt(),
                            MediaConstants.mediumPreviewSide
                        )
                    }
                    else -> {
                        Size(
                            (aspectRatio.toFloat() * MediaConstants.highPreviewSide).toInt(),
                            MediaConstants.highPreviewSide
                        )
                    }
                }
                return field
            }
            set(value) {
                field = value
            }

        fun notify(key: String) {
            // java.util.Observable only delivers notifyObservers after setChanged, so dropping
            // this call would silence every observer.
            setChanged()
            notifyObservers(key)
        }

        companion object {
            /**
             * Each state is a distinct bit: START 1, STOP 2, ERROR 4, RECORD_ERROR 8.
             */
            val RECORD_STATE_ERROR = 1 shl 2
            val RECORD_STATE_RECORD_ERROR = 1 shl 3
            val RECORD_STATE_START = 1 shl 0
            val RECORD_STATE_STOP = 1 shl 1

            /**
             * These strings are the argument observers receive from notify, which tells them which
             * property changed.
             */
            val KEY_SKIN_ENHANCE_ENABLE = "key_skin_enhance_enable"
            val KEY_FACE_DETECT_ENABLE = "key_face_detect_enable"
            val KEY_SKIN_LEVEL = "key_skin_level"
            val KEY_CAMERA_DIRECTION = "key_camer_direction"
            val KEY_IS_RECORDING = "key_is_recording"
            val KEY_FILTER_INDEX = "key_filter_index"

            val instance: Recorder by lazy { Recorder() }

            @JvmName("sharedInstance")
            fun getInstance() = instance

            /**
             * Both helpers return the same lazy instance as getInstance.
             */
            fun currentState() = instance

            fun getCurrentState() = instance
        }
    }
}
