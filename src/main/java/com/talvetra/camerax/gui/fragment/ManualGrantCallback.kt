package com.talvetra.camerax.gui.fragment

import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.FaceDetectHelper
import com.talvetra.foundation.permission.PermissionType

internal class ManualGrantCallback(
    private val recordFragment : RecordFragment,
    private val mmcvInfo : MMCVInfo
) : PermissionType.PermissionCallback {
  /**
   * Both flags are ignored. Recording is prepared with the stored MMCVInfo only if getPresenter()
   * returns non-null.
   */
  public override fun onResult(manualGrant: Boolean, hasBeenDenied: Boolean) {
    recordFragment.mListener?.onTakePhotoOver(mmcvInfo, true)
    FaceDetectHelper.instance.filterPreview = true
    recordFragment.presenter.captureResume()
    recordFragment.getPresenter()?.prepareRecord(mmcvInfo, false)
  }
}
