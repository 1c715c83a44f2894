package com.talvetra.camerax.gui.fragment

import android.graphics.Bitmap
import com.core.glcore.cv.MMCVInfo

/**
 * What RecordFragment tells its host: the shot in progress, and the panels and screens its buttons
 * open. Hosts override what they need.
 */
interface IRecordFragmentListener {
    fun onCountDownStart() {}

    fun isPanelShowing(): Boolean = false

    fun onBlurBitmap(bitmap: Bitmap?) {}

    fun onChangeToVideoMode() {}

    fun onTakePhotoOver(picture: MMCVInfo, showPreview: Boolean) {}

    fun onVideoReady(path: String, duration: Long) {}

    fun onEffectClick() {}

    fun onBeautyClick() {}

    fun onAlbumClick() {}

    fun onFilterChanged() {}

    fun onEffectNotSupport() {}
}
