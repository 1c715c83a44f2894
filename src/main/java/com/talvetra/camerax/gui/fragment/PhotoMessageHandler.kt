/*
 * Handler callback for the preview fragment's messages. Save success shows a toast and calls
 * recycleAndDismiss, and save, share and build failures show toasts. SHOW_PICTURE_SUCCESS loads
 * photoList into the adapter, posts ScrollToFirstTask, sizes and shows the indicator and fades out
 * the blur.
 */
package com.talvetra.camerax.gui.fragment

import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.gui.view.CXIndicateView
import com.talvetra.foundation.util.AppContextHolder

internal class PhotoMessageHandler(val fragment: PhotoPreviewFragment): Handler.Callback{
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == fragment.SAVE_PICTURE_SUCCESS) {
            BaseToast.showTextDefault(AppContextHolder.getContext().getString(R.string.cax_save_photo_success))
            fragment.recycleAndDismiss()
        } else if (msg.what == fragment.SAVE_PICTURE_FAIL) {
            BaseToast.showTextDefault(AppContextHolder.getString(R.string.cax_save_photo_failed))
        } else if (msg.what == fragment.SHARE_PICTURE_FAIL) {
            BaseToast.showTextDefault(AppContextHolder.getString(R.string.cax_share_photo_failed))
        } else if(msg.what == fragment.SHOW_PICTURE_SUCCESS){
            // Passes a new list, so later changes to photoList do not alter the adapter's list.
            fragment.photoAdapter?.setData(fragment.photoList.toMutableList())
            fragment.mRootView!!.findViewById<RecyclerView>(R.id.multiImageView).post(ScrollToFirstTask(this))

            // one dot per photo
            fragment.mRootView!!.findViewById<CXIndicateView>(R.id.indicateView).count = fragment.photoList.size
            fragment.mRootView!!.findViewById<CXIndicateView>(R.id.indicateView).visibility = View.VISIBLE
            fragment.fadeOutBlur()

        }else if(msg.what == fragment.SHOW_PICTURE_FAIL){
            BaseToast.showTextDefault(AppContextHolder.getContext().getString(R.string.cax_build_photo_failed))
        }
        // Returns true for every message, including unknown codes, so the Handler's own
        // handleMessage never runs.
        return true
    }
}
