/*
 * Forwards beauty panel events to the reedit activity. A face selection is shown in its fragment,
 * and closing the filter view clears the shared flag and reverses the animator.
 */
package com.talvetra.camerax.gui.activity

import android.animation.ObjectAnimator
import com.talvetra.camerax.gui.fragment.PhotoBeautyFragmentListener as IPhotoBeautyFragment
import kotlin.jvm.internal.Ref

class BeautyFragmentCallback(
  private val activity: PhotoReeditActivity,
  private val filterState: Ref.BooleanRef,
  private val animator: ObjectAnimator?
) : IPhotoBeautyFragment {
  override fun onFaceSelect(userId: String) {
    activity.photoReeditFragment?.showCurrentSelect(userId)
  }

  override fun onCloseFilterView() {
    filterState.element = false
    animator?.reverse()
  }

  override fun onDismiss() {
  }
}
