package com.talvetra.camerax.foundation.gui.view.entity

import android.animation.ObjectAnimator
import android.view.View
import com.talvetra.camerax.foundation.gui.view.animation.AnimationParams
import com.talvetra.camerax.foundation.gui.view.animation.ViewAnimationController

/**
 * The animation of one face on the camera preview, under the names RecordFragment uses: the label
 * is the controller's first view, the bubble its second; the key is the face's user id and the
 * message its finder colour.
 */
class FaceAnimBean(userID: String, age: Int, gender: Int, finderColor: String?, isFirstDetect: Boolean) :
        ViewAnimationController(userID, age, gender, finderColor, isFirstDetect) {

    companion object {
        val STATE_LABEL = ViewAnimationController.STATE_SHOWING_FIRST
        val STATE_BUBBLE = ViewAnimationController.STATE_SHOWING_SECOND
    }

    val userID: String
        get() = key

    var labelView: View?
        get() = firstView
        set(value) {
            firstView = value
        }

    var bubbleView: View?
        get() = secondView
        set(value) {
            secondView = value
        }

    var labelAnimator: ObjectAnimator?
        get() = firstAnimator
        set(value) {
            firstAnimator = value
        }

    var bubbleAnimator: ObjectAnimator?
        get() = secondAnimator
        set(value) {
            secondAnimator = value
        }

    var animState: Int
        get() = state
        set(value) {
            state = value
        }

    var isAnimating: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    var labelInfo: AnimationParams?
        get() = params
        set(value) {
            params = value
        }

    fun release() {
        reset()
    }
}
