/*
 * Positions the highlight frame for the selected face on each animation frame, but only when more
 * than one face is shown. It looks for the face whose userId equals the fragment's mSelectFaceId.
 * It tints the fl_guild_current_select BubbleLayout with that face's finder color, or with the
 * default color string. It then passes the frame to the fragment's layoutView with calculateOffset
 * and the current_select size resources.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.view.BubbleLayout
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.foundation.util.AppContextHolder

//访问每一个一个人脸动画
class CurrentSelectUpdateListener(private val fragment: RecordFragment,private val faces: Collection<FaceParameter>) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
        val mCurOrientation = fragment.mCurOrientation
        // With zero or one face the frame is hidden. With several faces but none matching the
        // selection, its visibility is left as it was.
        if (faces.size > 1) {
            for (face in faces) {
                if (face.userId.equals(fragment.mSelectFaceId)) {
                    var finderColor = face.finderColor
                    if (TextUtils.isEmpty(finderColor)) {
                        finderColor = AppContextHolder.getString(R.string.cax_finder_default_color_string)
                    }
                    val currentSelectLayout = fragment.requireView().findViewById<View>(R.id.fl_guild_current_select) as BubbleLayout
                        // Color.parseColor throws IllegalArgumentException for text it cannot
                        // parse, so the finder color or default string must be a valid color.
                        currentSelectLayout?.setCustomBackGroundColor(Color.parseColor(finderColor))
                    val currentSelectMagicLayout = fragment.requireView().findViewById<View>(R.id.fl_guild_current_select)
                    fragment.layoutView(currentSelectMagicLayout, face, fragment.calculateOffset(),
                        fragment.context!!.resources
                                .getInteger(R.integer.current_select_width),
                        fragment.context!!.resources
                                .getInteger(R.integer.current_select_height))
                    fragment.requireView().findViewById<View>(R.id.fl_guild_current_select).visibility = View.VISIBLE
                }
            }
        } else { //人脸数不大于1
            fragment.requireView().findViewById<View>(R.id.fl_guild_current_select).visibility = View.GONE
        }
    }
}
