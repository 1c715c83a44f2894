/*
 * Update listener that shrinks an item's bottom color bar while the animated Int grows. It
 * reassigns the shared LayoutParams so the bar lays out again with the new height.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.talvetra.camerax.R
import com.talvetra.foundation.util.AppContextHolder

/**
 * # 描述：随动画值减小底部颜色条的高度
 */
class BeautyItemCollapseListener(private val params: ViewGroup.LayoutParams?, private val holder: RecyclerView.ViewHolder): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // The animator has to emit Int values, for example from ofInt, or the cast throws.
        val intValue = animation?.animatedValue as Int;
        // The height starts from 75dp minus the animated pixels. For example, a value worth 50dp
        // leaves 25dp, matching the expand listener's base.
        params?.height = AppContextHolder.dpToPx(75f) - intValue;
        holder.itemView?.findViewById<View>(R.id.effectbottomColorView)?.layoutParams = params;
    }
}
