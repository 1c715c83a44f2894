package com.talvetra.camerax.gui.fragment

import android.annotation.SuppressLint
import com.talvetra.camerax.assets.MediaModeEvent
import com.talvetra.camerax.event.handler.HomeOrientationChangedSubscriber
import com.talvetra.camerax.media.OnOrientationChangedListener

/**
 * Passes device orientation changes to RecordFragment unless orientation is locked.
 */
internal class HomeOrientationChangedSubscriberAdapter(
    private val recordFragment : RecordFragment
) : HomeOrientationChangedSubscriber() {
  /**
   * Hands each orientation event to handleHomeOrientationChanged.
   */
  public override fun onEventMainThread(event: MediaModeEvent?) = handleHomeOrientationChanged(event)

  @SuppressLint("ObjectAnimatorBinding")
  fun handleHomeOrientationChanged(event: MediaModeEvent?) {
    super.onEventMainThread(event)
    // Orientation is locked while recording; the check comes before the null check, so every
    // event is ignored then, including null.
    if (recordFragment.isRecording.get()) {
      // 锁定方向状态下不处理方向变化
      return
    } else {
      event?.let {
        // The fragment hears about every unlocked event, even when the orientation has not
        // changed.
        recordFragment.onOrientationChanged(it.curOrientation)
        // mCurOrientation changes only when the new orientation differs from it,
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
          recordFragment.mCurOrientation = it.curOrientation
        }
      }
    }
  }
}
