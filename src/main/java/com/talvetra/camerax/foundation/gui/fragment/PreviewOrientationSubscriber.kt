/*
 * Turns orientation events into rotations of the preview fragment's content. Each event first runs
 * the parent subscriber's handling, then stores the new orientation on the fragment and compares
 * it with the last handled one. Only on a change does it pick an angle, and then it records the
 * new orientation as the last one. Both orientation values live on the fragment, so this
 * subscriber holds no state of its own.
 */
package com.talvetra.camerax.foundation.gui.fragment

import android.annotation.SuppressLint
import com.talvetra.camerax.assets.MediaModeEvent
import com.talvetra.camerax.event.handler.HomeOrientationChangedSubscriber
import com.talvetra.camerax.media.OnOrientationChangedListener

class PreviewOrientationSubscriber(val fragment: BasePhotoPreviewFragment) :
    HomeOrientationChangedSubscriber() {

    @SuppressLint("ObjectAnimatorBinding")
    override fun onEventMainThread(sub: MediaModeEvent?) {
        super.onEventMainThread(sub)
        // A null event skips everything after the parent call and leaves both stored orientations
        // unchanged.
        sub?.let {
            // 记录当前方向
            fragment.setCurOrientation(it.curOrientation)

            // 如果当前方向与缓存相同，则不做操作
            if (fragment.getLastOrientation() != it.curOrientation) {
                // The angle depends only on the new orientation: CLOCK_0 gives 0, CLOCK_9 gives 90
                // and CLOCK_3 gives -90. For example, going from CLOCK_9 to CLOCK_3 calls
                // rotateTo(-90f). A previous orientation outside these three triggers no rotation.
                it.curOrientation?.let { mode ->
                    when (mode) {
                        OnOrientationChangedListener.CameraOrientation.CLOCK_0 -> {
                            if (fragment.getLastOrientation() == OnOrientationChangedListener.CameraOrientation.CLOCK_9) {
                                fragment.rotateTo(0f);
                            } else if (fragment.getLastOrientation() == OnOrientationChangedListener.CameraOrientation.CLOCK_3) {
                                fragment.rotateTo(0f);
                            }

                        }

                        OnOrientationChangedListener.CameraOrientation.CLOCK_9 -> {
                            if (fragment.getLastOrientation() == OnOrientationChangedListener.CameraOrientation.CLOCK_0) {
                                fragment.rotateTo(90f)
                            } else if (fragment.getLastOrientation() == OnOrientationChangedListener.CameraOrientation.CLOCK_3) {
                                fragment.rotateTo(90f)
                            }
                        }

                        OnOrientationChangedListener.CameraOrientation.CLOCK_3 -> {
                            if (fragment.getLastOrientation() == OnOrientationChangedListener.CameraOrientation.CLOCK_0) {
                                fragment.rotateTo(-90f)
                            } else if (fragment.getLastOrientation() == OnOrientationChangedListener.CameraOrientation.CLOCK_9) {
                                fragment.rotateTo(-90f)
                            }
                        }
                        else -> {}
                    }
                }
                // 更新缓存的方向
                fragment.setLastOrientation(it.curOrientation)
            }
        }
    }

}
