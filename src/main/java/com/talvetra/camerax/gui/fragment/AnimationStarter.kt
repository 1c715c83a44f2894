/*
 * Wraps an AnimationDrawable in a Runnable so that starting it can be scheduled like any other
 * task.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.drawable.AnimationDrawable

/**
 * 开始动画的Runnable
 */
class AnimationStarter(private val drawable: AnimationDrawable) : Runnable {
    override fun run() {
        drawable.start()
    }
}
