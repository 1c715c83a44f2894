/*
 * Measures a detected face from its landmark array and, for a strong or light style, searches for
 * beauty warp amounts that bring several face proportions to fixed target ratios. Each proportion
 * is a distance between landmark points divided by the face width or height, with a point's x read
 * at index i and its y at index i+104. adaptiveAdjust hands the search to a background pool and
 * returns at once. The search raises one amount in 0.05 steps, asks MMCVHelper to warp the
 * landmarks, and stops once the warped ratio meets its target. The finished FaceBeautyParams reach
 * listeners only through an UpdateFaceParameterEvent tagged with the face's userId.
 */
package com.talvetra.camerax.config

import android.graphics.PointF
import com.talvetra.camerax.gui.bean.StyleTabType
import com.talvetra.camerax.gui.event.UpdateFaceParameterEvent
import com.talvetra.camerax.gui.db.FaceBeautyParams
import com.talvetra.camerax.media.MMCVHelper
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.thread.ThreadPools
import com.momocv.beauty.BeautyWarpInfo
import com.momocv.beauty.BeautyWarpParams

class FaceAdaptiveHelper{

    private constructor()

    companion object {
        // Holds the one shared instance, created by getInstance on first use.
        private var INSTANCE: FaceAdaptiveHelper? = null

        // Checks for null before and again inside a lock on the class, so concurrent first calls
        // create the instance once and later calls skip the lock.
        fun getInstance(): FaceAdaptiveHelper {
            if (INSTANCE == null) {
                synchronized(FaceAdaptiveHelper::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = FaceAdaptiveHelper()
                    }
                }
            }
            return INSTANCE!!
        }

    }

    /**
     * Face width is the straight-line distance between the side points at indices 0 and 18 (y at
     * 104 and 122), and every width-based ratio below divides by this value.
     */
    private fun getFaceWidth(landmarks: FloatArray): Double {
        //左右两点
        val left = PointF(landmarks[0], landmarks[104])
        val right = PointF(landmarks[18], landmarks[122])
        return distance(left, right)
    }

    /**
     * Height is the distance from the nose point to the midpoint of the two width points; for
     * example, sides at (0,100) and (200,100) with the nose at (100,180) give 80.
     */
    private fun getFaceHeight(landmarks: FloatArray): Double {
        //鼻尖点
        val smallNose = PointF(landmarks[9], landmarks[113])
        //左右两点中点
        val left = PointF(landmarks[0], landmarks[104])
        val right = PointF(landmarks[18], landmarks[122])
        val middle = PointF((left.x + right.x) / 2, (left.y + right.y) / 2)
        return distance(smallNose, middle)
    }

    private fun distance(start: PointF, end: PointF): Double {
        // Euclidean distance computed in Float and widened to Double; equal points give 0, and a
        // zero width or height makes the ratios below infinite or NaN.
        return Math.sqrt(Math.abs((start.x - end.x) * ((start.x - end.x)) + (start.y - end.y) * ((start.y - end.y)))
            .toDouble())
    }

    /**
     * Chin width relative to face width, for example 108 over 200 gives 0.54; the search narrows
     * the chin while this stays above the target.
     */
    private fun getChinRatio(landmarks: FloatArray, faceWidth: Double): Double {
        //左右两点
        val left = PointF(landmarks[6], landmarks[110])
        val right = PointF(landmarks[12], landmarks[116])
        //下巴/脸宽
        val dis = distance(left, right)
        return dis / faceWidth
    }

    /**
     * Mouth width between points 76 and 82 over face width; the search shrinks the lips while this
     * stays above the target.
     */
    private fun getMouthRatio(landmarks: FloatArray, faceWidth: Double): Double {
        //左右两点
        val left = PointF(landmarks[76], landmarks[180])
        val right = PointF(landmarks[82], landmarks[186])
        //嘴宽/脸宽
        val dis = distance(left, right)
        return dis / faceWidth
    }

    /**
     * Eye width between points 39 and 45 over face width; unlike chin and mouth, the search
     * enlarges the eyes while this stays below the target.
     */
    private fun getEyeRatio(landmarks: FloatArray, faceWidth: Double): Double {
        //左右两点
        val left = PointF(landmarks[39], landmarks[143])
        val right = PointF(landmarks[45], landmarks[149])
        //眼睛宽度/脸宽
        val dis = distance(left, right)
        return dis / faceWidth
    }

    /**
     * Eye distance uses points 45 and 51 over face width, and the search may move eye_distance_ in
     * either direction to meet the target.
     */
    private fun getEyeDistanceRatio(landmarks: FloatArray, faceWidth: Double): Double {
        //左右两点
        val left = PointF(landmarks[45], landmarks[149])
        val right = PointF(landmarks[51], landmarks[155])
        //眼距/脸宽
        val eyeDistance = distance(left, right)
        return eyeDistance / faceWidth
    }

    /**
     * Distance from chin point 85 to nose point 9 over face height; the nose index matches the one
     * getFaceHeight uses.
     */
    private fun getChinHeightRatio(landmarks: FloatArray, faceHeight: Double): Double {
        //下巴
        val downChin = PointF(landmarks[85], landmarks[189])
        //鼻尖
        val smallNose = PointF(landmarks[9], landmarks[113])
        //下巴/脸高
        val downChinHeight = distance(downChin, smallNose)
        return downChinHeight / faceHeight
    }

    /**
     * Base warp request reused for every search step, sized to the preview frame.
     */
    private fun buildBeautyWarpParams(parameter: FaceParameter): BeautyWarpParams {
        val params = BeautyWarpParams()
        params.image_width_ = parameter.previewWidth
        params.image_height_ = parameter.previewHeight
        params.is_stable_ = false
        params.multifaces_switch_ = true
        params.warp_type_ = 10
        return params
    }

    /**
     * Returns the object held in parameter.xCameraWarpLevelParams right away, not the adapted
     * values; those arrive later through UpdateFaceParameterEvent from the background run.
     */
    fun adaptiveAdjust(parameter: FaceParameter, style: Int): FaceBeautyParams {
        ThreadPools.executor.execute { adaptive(parameter, style) }
        val xCameraWarpLevelParams = parameter.xCameraWarpLevelParams
        xCameraWarpLevelParams.skin_smooth = parameter.xCameraWarpLevelParams.skin_smooth
        xCameraWarpLevelParams.eyesAreaAmount = parameter.xCameraWarpLevelParams.eyesAreaAmount
        return xCameraWarpLevelParams
    }

    /**
     * One params object accumulates every amount, so features tuned later are measured with the
     * earlier adjustments already applied. faceWidth and faceHeight stay those of the unwarped
     * face throughout.
     */
    private fun adaptive(parameter: FaceParameter, style: Int) {
        val params = FaceBeautyParams()
        //下巴，嘴巴，大眼，眼距，下巴长度，额头
        val chinRatio: Float
        val mouthRatio: Float
        val eyeRatio: Float
        val eyeDisRatio: Float
        val chinHeightRatio: Float
        val foreheadAmount: Float
        // The strong style sets targets for all five ratios plus a forehead amount; the light
        // style leaves eye distance, chin height and forehead at 0, which the checks below treat
        // as off.
        if (style == StyleTabType.strongStyle()) {
            params.skin_smooth = 0.67f
            chinRatio = 0.5405405f
            mouthRatio = 0.3088803f
            eyeRatio = 0.21444443f
            eyeDisRatio = 0.28700128f
            chinHeightRatio = 0.13815789f
            foreheadAmount = -0.35f
        } else if (style == StyleTabType.lightStyle()) {
            params.skin_smooth = 0.3f
            chinRatio = 0.5660377f
            mouthRatio = 0.35185185f
            eyeRatio = 0.20754717f
            eyeDisRatio = 0.0f
            chinHeightRatio = 0.0f
            foreheadAmount = 0f
        } else {
            // Any other style returns without posting an event.
            return
        }
        val params1 = buildBeautyWarpParams(parameter)
        // One face slot is used. Its landmarks and Euler angles stay fixed across all steps, since
        // each step re-warps the original points with the current amounts.
        params1.warp_level_group_ = arrayOfNulls(1)
        params1.landmarks104_ = Array(1) { FloatArray(104) }
        params1.euler_angle_ = Array(1) { FloatArray(3) }
        params1.landmarks104_[0] = parameter.landMark104
        params1.euler_angle_[0] = parameter.eulerAngles
        val faceWidth: Double
        val faceHeight: Double
        // Both denominators are taken once from the unwarped landmarks and reused for every warped
        // measurement.
        faceWidth = getFaceWidth(parameter.landMark104!!)
        faceHeight = getFaceHeight(parameter.landMark104!!)

        //下巴
        if (chinRatio > 0) {
            if (getChinRatio(parameter.landMark104!!, faceWidth) > chinRatio) {
                // At most 20 steps of 0.05 each, so mm_thin_face_ rises by at most 1.0, and if the
                // target is never met the last amount is kept. When getWarpKeyPoints returns
                // false, that step is not checked but the amount still grows.
                for (i in 0..19) {
                    params.mm_thin_face_ += 0.05f
                    // Reassigning the same object each step keeps the warp group pointing at the
                    // latest amounts.
                    params1.warp_level_group_[0] = params
                    var ret: Boolean
                    val warpInfo = BeautyWarpInfo()
                    MMCVHelper.getInstance().getWarpKeyPoints(params1, warpInfo).also { ret = it }
                    if (ret) {
                        val landMark2 = warpInfo.warped_landmarks104_[0]
                        // Stops at the first amount whose warped chin ratio is at or below the
                        // target; for example, with the strong target 0.5405, a ratio falling from
                        // 0.56 to 0.54 ends the loop.
                        if (getChinRatio(landMark2, faceWidth) <= chinRatio) {
                            break
                        }
                    }
                }
            }
        }
        //嘴巴
        if (mouthRatio > 0) {
            // Same loop shape as the chin, raising lip_size_ while the mouth ratio stays above the
            // target.
            if (getMouthRatio(parameter.landMark104!!, faceWidth) > mouthRatio) {
                for (i in 0..19) {
                    params.lip_size_ += 0.05f
                    params1.warp_level_group_[0] = params
                    var ret: Boolean
                    val warpInfo = BeautyWarpInfo()
                    MMCVHelper.getInstance().getWarpKeyPoints(params1, warpInfo).also { ret = it }
                    if (ret) {
                        val landMark2 = warpInfo.warped_landmarks104_[0]
                        if (getMouthRatio(landMark2, faceWidth) <= mouthRatio) {
                            break
                        }
                    }
                }
            }
        }
        //大眼
        if (eyeRatio > 0) {
            // The eye loop runs the opposite way: eye_size_ grows until the warped eye ratio
            // reaches or passes the target.
            if (getEyeRatio(parameter.landMark104!!, faceWidth) < eyeRatio) {
                for (i in 0..19) {
                    params.eye_size_ += 0.05f
                    params1.warp_level_group_[0] = params
                    var ret: Boolean
                    val warpInfo = BeautyWarpInfo()
                    MMCVHelper.getInstance().getWarpKeyPoints(params1, warpInfo).also { ret = it }
                    if (ret) {
                        val landMark2 = warpInfo.warped_landmarks104_[0]
                        if (getEyeRatio(landMark2, faceWidth) >= eyeRatio) {
                            break
                        }
                    }
                }
            }
        }
        //眼距
        if (eyeDisRatio > 0) {
            // Skipped unless the current eye-distance ratio differs from the target by more than 0.01.
            if (Math.abs(getEyeDistanceRatio(parameter.landMark104!!, faceWidth) - eyeDisRatio) > 0.01) {
                // A wider gap than the target raises eye_distance_ until the ratio drops to the
                // target. A narrower gap lowers it until the ratio rises to the target. Either way
                // the amount moves by at most 1.0.
                if (getEyeDistanceRatio(parameter.landMark104!!, faceWidth) > eyeDisRatio) {
                    for (i in 0..19) {
                        params.eye_distance_ += 0.05f
                        params1.warp_level_group_[0] = params
                        var ret: Boolean
                        val warpInfo = BeautyWarpInfo()
                        MMCVHelper.getInstance().getWarpKeyPoints(params1, warpInfo).also { ret = it }
                        if (ret) {
                            val landMark2 = warpInfo.warped_landmarks104_[0]
                            if (getEyeDistanceRatio(landMark2, faceWidth) <= eyeDisRatio) {
                                break
                            }
                        }
                    }
                } else {
                    for (i in 0..19) {
                        params.eye_distance_ -= 0.05f
                        params1.warp_level_group_[0] = params
                        var ret: Boolean
                        val warpInfo = BeautyWarpInfo()
                        MMCVHelper.getInstance().getWarpKeyPoints(params1, warpInfo).also { ret = it }
                        if (ret) {
                            val landMark2 = warpInfo.warped_landmarks104_[0]
                            if (getEyeDistanceRatio(landMark2, faceWidth) >= eyeDisRatio) {
                                break
                            }
                        }
                    }
                }
            }
        }
        //下巴长度
        if (chinHeightRatio > 0) {
            // Raises chin_length_ while the nose-to-chin distance over face height stays above the
            // target.
            if (getChinHeightRatio(parameter.landMark104!!, faceHeight) > chinHeightRatio) {
                for (i in 0..19) {
                    params.chin_length_ += 0.05f
                    params1.warp_level_group_[0] = params
                    var ret: Boolean
                    val warpInfo = BeautyWarpInfo()
                    MMCVHelper.getInstance().getWarpKeyPoints(params1, warpInfo).also { ret = it }
                    if (ret) {
                        val landMark2 = warpInfo.warped_landmarks104_[0]
                        if (getChinHeightRatio(landMark2, faceHeight) <= chinHeightRatio) {
                            break
                        }
                    }
                }
            }
        }
        //额头
        if (foreheadAmount != 0f) {
            // The forehead amount is applied directly, with no measurement or search.
            params.forehead_ud_ = foreheadAmount
        }
        // Posted even when no loop ran, carrying skin_smooth and whatever amounts the searches
        // reached.
        EventPoster.post(UpdateFaceParameterEvent(params,parameter.userId))
    }
}
