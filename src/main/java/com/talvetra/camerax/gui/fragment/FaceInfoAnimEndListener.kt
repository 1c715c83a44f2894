package com.talvetra.camerax.gui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.animation.ViewAnimationController
import kotlin.jvm.internal.Ref

/**
 * The animator is read from the holder only when the animation ends. It must be assigned by then,
 * or the !! throws.
 */
class FaceInfoAnimEndListener(private val fragment: RecordFragment, private val animatorx: Ref.ObjectRef<ObjectAnimator?>,private val bubble: View,private val faceAnim: ViewAnimationController): Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator?) {
        if(!fragment.isAdded || fragment.isDetached){
            return
        }
        // The listeners are cleared so a restart of the same animator does not repeat this
        // cleanup.
        animatorx.element!!.removeAllListeners()
        bubble.visibility  = View.GONE
        if(fragment.requireView().findViewById<FrameLayout>(R.id.fl_container).childCount>0){
            // This removes the container's first child, whichever bubble that is.
            fragment.requireView().findViewById<FrameLayout>(R.id.fl_container).removeViewAt(0)
        }
        if(fragment.faceAnimMap.containsKey(faceAnim.key)){
            fragment.faceAnimMap.remove(faceAnim.key)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }
}
