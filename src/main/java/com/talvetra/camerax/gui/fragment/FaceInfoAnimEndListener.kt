package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.entity.FaceAnimBean

/**
 * Ends a face's bubble: its animator loses its listeners, the bubble is hidden and the face leaves
 * the running animations.
 */
class FaceInfoAnimEndListener(private val fragment: RecordFragment, private val animatorx: ObjectAnimator?,private val bubble: View,private val faceAnim: FaceAnimBean): Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator?) {
        if(!fragment.isAdded || fragment.isDetached){
            return
        }
        // The listeners are cleared so a restart of the same animator does not repeat this
        // cleanup.
        animatorx?.removeAllListeners()
        bubble.visibility  = View.GONE
        if(fragment.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount>0){
            // This removes this face's own bubble from the container.
            fragment.requireView().findViewById<FrameLayout>(R.id.fl_container).removeView(bubble)
        }
        if(fragment.mFaceAnimBeanList.containsKey(faceAnim.key)){
            fragment.mFaceAnimBeanList.remove(faceAnim.key)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }
}
