/*
 * A Handler.Callback for PhotoReeditFragment messages: DISS_FINDER_TYPE hides the finder filter,
 * and PHOTO_SAVE_SUCCESS shows a saved toast and leaves through the listener.
 */
package com.talvetra.camerax.gui.fragment

import android.os.Handler
import android.os.Message
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.foundation.util.AppContextHolder

internal class ReeditMessageHandler(private val photoReeditFragment: PhotoReeditFragment) : Handler.Callback {

    override fun handleMessage(msg: Message?): Boolean {
        if(msg == null) return true
        if (msg!!.what == photoReeditFragment.DISS_FINDER_TYPE) {
            //隐藏动态人脸框
            photoReeditFragment.showPhotoFinderFilter(false)
        } else if (msg!!.what == photoReeditFragment.PHOTO_SAVE_SUCCESS) {
            BaseToast.showTextDefault(AppContextHolder.getMomoContext().getString(R.string.cax_save_photo_success))

            //若保存成功则直接退出当前页面
            photoReeditFragment.mListener?.onBackImageClick()
        }
        // Returning true for every message, null or unknown ones included, marks it handled, so
        // the Handler's own handleMessage does not run.
        return true
    }
}
