package com.talvetra.camerax.gui.fragment

import android.annotation.SuppressLint
import com.talvetra.camerax.eventcenter.events.HomeOrientationChangedEvent
import com.talvetra.camerax.event.handler.HomeOrientationChangedSubscriber
import com.talvetra.camerax.media.OnOrientationChangedListener
import com.talvetra.foundation.util.event.BaseEvent

/**
 * Passes device orientation changes to RecordFragment unless orientation is locked.
 */
internal class HomeOrientationChangedSubscriberAdapter(
    private val recordFragment : RecordFragment
) : HomeOrientationChangedSubscriber() {
  /**
   * Null passes the cast; any other event type throws ClassCastException.
   */
  public override fun onEventMainThread(event: BaseEvent?) = handleHomeOrientationChanged(event as HomeOrientationChangedEvent?)

  @SuppressLint("ObjectAnimatorBinding")
  fun handleHomeOrientationChanged(event: HomeOrientationChangedEvent?) {
    super.onEventMainThread(event)
    // The lock is checked before the null check, so a locked fragment ignores every event,
    // including null.
    if (recordFragment.isOrientationLocked) {
      // 锁定方向状态下不处理方向变化
      return
    } else {
      event?.let {
        // The fragment hears about every unlocked event, even when the orientation has not
        // changed.
        recordFragment.onOrientationChanged(it.curOrientation)
        // changeOrientation runs only when the new orientation differs from getMCurOrientation(),
        // so a repeated orientation is not applied twice.
        if (recordFragment.mCurOrientation != it.curOrientation) {
          when (it.curOrientation) {
            OnOrientationChangedListener.CameraOrientation.CLOCK_9 -> {
              if (recordFragment.mCurOrientation != OnOrientationChangedListener.CameraOrientation.CLOCK_0) {
                if (recordFragment.mCurOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_3) {
                }
              }
            }
            OnOrientationChangedListener.CameraOrientation.CLOCK_0 -> {
              if (recordFragment.mCurOrientation != OnOrientationChangedListener.CameraOrientation.CLOCK_9) {
                if (recordFragment.mCurOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_3) {
                }
              }
            }
            OnOrientationChangedListener.CameraOrientation.CLOCK_3 -> {
              if (recordFragment.mCurOrientation != OnOrientationChangedListener.CameraOrientation.CLOCK_0) {
                if (recordFragment.mCurOrientation == OnOrientationChangedListener.CameraOrientation.CLOCK_9) {
                }
              }
            }
            else -> {
            }
          }
          recordFragment.changeOrientation(it.curOrientation)
        }
      }
    }
  }
}
