package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.config.FaceDetectHelper
import com.talvetra.camerax.eventcenter.events.ResumePreviewEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.ResumePreviewSubscriber
import com.talvetra.foundation.util.event.BaseEvent

/**
 * Resets FaceDetectHelper before the fragment resumes preview.
 */
internal class ResumePreviewSubscriberAdapter(
    private val recordFragment : RecordFragment
) : ResumePreviewSubscriber() {
  public override fun onEventMainThread(event: BaseEvent?) = handleResumePreview(event as ResumePreviewEvent?)

  /**
   * The event's contents are never read; its arrival alone triggers the reset.
   */
  fun handleResumePreview(event: ResumePreviewEvent?) {
    super.onEventMainThread(event)
    FaceDetectHelper.instance.reset()
    recordFragment.resumePreview()
  }
}
