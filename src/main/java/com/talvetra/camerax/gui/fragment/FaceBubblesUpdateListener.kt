/*
 * Keeps one bubble per detected face in the fragment's fl_container on each animation frame. It
 * reads the current face list from FilterConfigHelper, grows or shrinks the container's children
 * to match its size, and pairs each face with the child at the face's index. Each child gets a
 * finder-colored background, a one-time age and gender label, and a placement through the
 * fragment's layoutView. A child is hidden once its face is three seconds old. With no faces, the
 * container is emptied and hidden.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.foundation.util.AppContextHolder

//访问每一个一个人脸动画
class FaceBubblesUpdateListener(private val clazz: RecordFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        if(!clazz.isAdded || clazz.isDetached){
            return
        }
        // The list is fetched on every frame rather than captured at construction, so faces added
        // or dropped between frames are picked up.
        val faces = FilterConfigHelper.getInstance().faceParameters
        // One timestamp is taken per frame, so every face's age is measured against the same
        // moment.
        val curNetSyncTime = System.currentTimeMillis()
        val mCurOrientation = clazz.mCurOrientation
        if (faces.isNotEmpty()) {
            //如果人脸识别的个数，大于当前容器的个数,需要增加容器
            while (clazz.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount != faces.size) {
                if (clazz.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount < faces.size) {
                    LayoutInflater.from(clazz.context).inflate(R.layout.cax_guild_recognize_first_face, clazz.requireView().findViewById<FrameLayout>(R.id.fl_container))
                } else if (clazz.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount > faces.size) {
                    //多余的子视图从末尾删除
                    clazz.requireView().findViewById<FrameLayout>(R.id.fl_container).removeViewAt(clazz.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount - 1)
                }
            }
            for (face in faces) {
                // indexOf finds the face's position by equality, which ties the face at position N
                // to the container's Nth child.
                val currentDetect = faces.indexOf(face)
                val child = clazz.requireView().findViewById<FrameLayout>(R.id.fl_container).getChildAt(currentDetect)
                // Each child starts hidden. It becomes visible once its background is set, using the
                // default color when the face carries no finder color.
                child.visibility = View.GONE
                run {
                    val bottomLayoutBg = GradientDrawable()
                    bottomLayoutBg.cornerRadius = AppContextHolder.dp2px(13f).toFloat()
                    var finderColor = face.finderColor
                    if (TextUtils.isEmpty(finderColor)) {
                        finderColor = AppContextHolder.getString(R.string.cax_finder_default_color_string)
                    }
                    bottomLayoutBg.setColor(Color.parseColor(finderColor))
                    val faceIconLayout = child.findViewById<FrameLayout>(R.id.faceIconLayout)
                    faceIconLayout.background = bottomLayoutBg
                    child.visibility = View.VISIBLE
                }
                val text = child.findViewById<TextView>(R.id.tv_reconize_text)
                if (TextUtils.isEmpty(text.text)) {//第一次进来显示默认
                    // Missing values are replaced on the face object itself, so later frames see
                    // them: gender 0 becomes 1, and age -1 becomes 25.
                    if (face.gender <= 0) {
                        face.gender = 1
                    }
                    if (face.age <= 0) {
                        face.age = 25
                    }
                    val ageAndGender = StyleInfoManager.getGenderAgeText(face.age, face.gender)
                    // A label equal to the literal text null falls back to the first-detection or
                    // repeat-detection string.
                    if (TextUtils.equals("null", ageAndGender)) {
                        if (face.isFirstDetect) {
                            text.text = clazz.context!!.resources.getString(R.string.first_recognize_info)
                        } else {
                            text.text = clazz.context!!.resources.getString(R.string.not_first_recognize_info)
                        }
                    } else {
                        text.text = ageAndGender
                    }
                }
                if (face.topLeft.x > 0 && face.topLeft.y > 0) {
                    // For example, a face created at 10000 and a frame taken at 13200 gives 3200,
                    // which is at least 3000, so the child is hidden. A frame at 12999 still lays
                    // it out.
                    if (curNetSyncTime - face.createTime >= 3000) {//超过3秒不再显示
                        child.visibility = View.GONE
                    } else {
                        val widthLayoutSize = clazz.context!!.resources.getInteger(R.integer.recognize_face_width)
                        val heightLayoutSize = clazz.context!!.resources.getInteger(R.integer.recognize_face_height)
                        clazz.layoutView(child, face, clazz.calculateOffset(), widthLayoutSize, heightLayoutSize)
                        if (faces.isNotEmpty()) {
                            val flContainer = clazz.requireView().findViewById<FrameLayout>(R.id.fl_container)
                            if (flContainer.getVisibility() == View.GONE) {
                                clazz.requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the child's space in the container while it
                    // is not drawn.
                    child.visibility = View.INVISIBLE
                }
            }
        } else {
            // view is checked for null first because requireView throws when the fragment has no
            // view.
            if (clazz.view?.findViewById<FrameLayout>(R.id.fl_container) != null) {
                if (clazz.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount > 0) {
                    clazz.requireView().findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
                }
                clazz.requireView().findViewById<FrameLayout>(R.id.fl_container).visibility = View.GONE
            }
        }
    }
}
