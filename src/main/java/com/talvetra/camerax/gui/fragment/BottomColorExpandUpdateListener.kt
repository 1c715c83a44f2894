/*
 * On each frame of an expand animation, grows the item's bottom color bar from 25dp by the
 * animated pixel amount and reassigns the shared params.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.talvetra.camerax.R
import com.talvetra.foundation.util.AppContextHolder

internal class BottomColorExpandUpdateListener(
    private val params: ViewGroup.LayoutParams?,
    private val holder: RecyclerView.ViewHolder
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val value = animation?.animatedValue as Int// 获取当前动画的进度值，整型
        // A value of 0 leaves 25dp, and a value of 50 gives dpToPx(25) plus 50 pixels.
        params?.height = AppContextHolder.dpToPx(25f) + value
        if (holder.itemView != null) {
            holder.itemView.findViewById<View>(R.id.effectbottomColorView)?.apply {
                layoutParams = params
            }
        }
    }
}
