/*
 * Updates one face's recognition bubble on each animation frame, for the face whose userId equals
 * faceAnim.key. The bubble's icon layout gets a rounded background in the face's finder color, and
 * its label gets a default text once. The bubble is then placed through the fragment's layoutView
 * with the recognize_face size resources. The face collection and the bubble are fixed at
 * construction, and nothing is done unless the fragment is still added and not detached.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.entity.FaceAnimBean
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.foundation.util.AppContextHolder

//访问每一个一个人脸动画
class FaceBubbleUpdateListener(
        private val clazz: RecordFragment,
        private val faces: Collection<FaceParameter>,
        private val bubble: View?,
        private val faceAnim: FaceAnimBean) : ValueAnimator.AnimatorUpdateListener{
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // A fragment that is not added may have no view, and requireView throws in that case, so
        // the frame is skipped.
        if(!clazz.isAdded || clazz.isDetached){
            return
        }
        val mCurOrientation = clazz.mCurOrientation
        if (faces.isNotEmpty()) {
            for (face in faces) {
                // This check sits inside the loop, so a missing bubble or icon layout ends the
                // whole update, not just this face.
                if (bubble == null || bubble.findViewById<FrameLayout>(R.id.faceIconLayout) == null) {//气泡或其子View为空时直接返回
                    return
                }
                if (face.userId == faceAnim.key) {
                    if (!TextUtils.isEmpty(face.finderColor)) {
                        val bottomLayoutBg = GradientDrawable()
                        // The 13dp corner radius is converted to pixels for the current screen
                        // density.
                        bottomLayoutBg.cornerRadius = AppContextHolder.dp2px(13f).toFloat()
                        var finderColor = face.finderColor
                        if (TextUtils.isEmpty(finderColor)) {
                            finderColor = AppContextHolder.getString(R.string.cax_finder_default_color_string)
                        }
                        bottomLayoutBg.setColor(Color.parseColor(finderColor))
                        val faceIconLayout = bubble.findViewById<FrameLayout>(R.id.faceIconLayout)
                        faceIconLayout.background = bottomLayoutBg
                    }
                    val tvRecognizeText = bubble.findViewById<TextView>(R.id.tv_reconize_text)
                    // The label is written only while it is empty, so text set on an earlier frame
                    // is kept. The title in faceAnim.params comes first, then the first-detection
                    // or repeat-detection string.
                    if (TextUtils.isEmpty(tvRecognizeText.text)) {//第一次进来如果没有识别数据显示默认
                        if (faceAnim.params != null && !TextUtils.isEmpty(faceAnim.params.title)) {
                            tvRecognizeText.text = faceAnim.params.title
                        } else {
                            if (face.isFirstDetect) {
                                tvRecognizeText.text = clazz.context!!.resources.getString(R.string.first_recognize_info)
                            } else {
                                tvRecognizeText.text = clazz.context!!.resources.getString(R.string.not_first_recognize_info)
                            }
                        }
                    }
                    // Only a top-left corner with both coordinates positive is laid out. A face at
                    // x 0, or with a negative y, hides the bubble instead.
                    if (face.topLeft.x > 0 && face.topLeft.y > 0) {
                        val widthLayoutSize = clazz.context!!.resources.getInteger(R.integer.recognize_face_width)
                        val heightLayoutSize = clazz.context!!.resources.getInteger(R.integer.recognize_face_height)
                        clazz.layoutView(bubble, face, clazz.calculateOffset(), widthLayoutSize, heightLayoutSize)
                        bubble.setVisibility(View.VISIBLE)
                        if (faces.isNotEmpty()) {
                            val flContainer = clazz.requireView().findViewById<FrameLayout>(R.id.fl_container)
                            if (flContainer.getVisibility() == View.GONE) {
                                clazz.requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.VISIBLE
                            }
                        }
                    } else {
                        bubble.visibility = View.GONE
                    }
                }
            }
        } else {
            // With no faces at all, the bubble is hidden but not removed from its parent.
            if (bubble != null) {
                bubble.visibility = View.GONE
            }
        }
    }
}
