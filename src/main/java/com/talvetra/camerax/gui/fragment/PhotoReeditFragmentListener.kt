/*
 * Host callbacks for the photo re-edit screen. Face and edit clicks pass the bitmap, MMCVInfo,
 * pipeline, filter chooser and a user id, while the other callbacks report plain events.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Bitmap
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.filter.preview.FilterChooser
import com.talvetra.camerax.media.pipeline.ImageProcessPipeline

interface PhotoReeditFragmentListener {
    fun onFaceClick(bitmap: Bitmap, mmcvInfo: MMCVInfo, pipeline: ImageProcessPipeline, filterChooser: FilterChooser, userId: String)
    fun onUnFaceClick()
    fun onSaveSuccess()
    fun onClosePhotoBeauty() //点击了关闭美颜Fragment
    fun onBackImageClick() //点击back按钮
    fun onEditClick(bitmap: Bitmap, mmcvInfo: MMCVInfo, pipeline: ImageProcessPipeline, filterChooser: FilterChooser, selectUserId: String)
}
