/*
 * Shows or hides the current-selection guide in response to selection events. An active event
 * stores its label as the selected face id and starts the alive animation. A null or inactive
 * event ends the animator and hides the guide view.
 */
package com.talvetra.camerax.gui.fragment

import android.animation.ValueAnimator
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.eventcenter.events.ShowCurrentSelectEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.ShowCurrentSelectSubscriber
import com.talvetra.foundation.util.event.BaseEvent

internal class ShowCurrentSelectSubscriberAdapter(
    private val recordFragment : RecordFragment
) : ShowCurrentSelectSubscriber() {
  public override fun onEventMainThread(event: BaseEvent?) = handleShowCurrentSelect(event as ShowCurrentSelectEvent?)

  fun handleShowCurrentSelect(event: ShowCurrentSelectEvent?) {
    if (event != null && event.active) {
      recordFragment.mSelectFaceId = event.label
      recordFragment.startAliveAnimator()
      // startAliveAnimator is called on every active event, but this flag makes the view flags and
      // the hiding of the bottom controls happen only once until an inactive event clears it.
      if (!recordFragment.mIsShowCurrentSelect) {
        recordFragment.mIsShowCurrentSelect = true
        recordFragment.mIsShowFilterView = true
        recordFragment.showBottomControlView(false)
      }
    } else {
      // With no animator, the view's animation is left alone, but the flag is still cleared and
      // the guide is still hidden.
      recordFragment.mCurrentSelectAnimator?.let {
        it.repeatMode = ValueAnimator.RESTART
        it.end()
        recordFragment.requireView().findViewById<View>(R.id.fl_guild_current_select).clearAnimation()
      }
      recordFragment.mIsShowCurrentSelect = false
      if (recordFragment.requireView().findViewById<View>(R.id.fl_guild_current_select).visibility == View.VISIBLE) {
        recordFragment.requireView().findViewById<View>(R.id.fl_guild_current_select).visibility = View.GONE
      }
    }
  }
}
