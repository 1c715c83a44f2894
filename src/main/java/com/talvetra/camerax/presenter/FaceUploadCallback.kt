/*
 * Handles the face-save response. Each outcome first runs the base handler, then notifies the
 * presenter's login listener of success or failure. A null listener means no notification.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.api.beans.FaceSaveBean
import com.talvetra.foundation.api.base.ResponseCallback
import com.talvetra.mdlog.MDLog

class FaceUploadCallback(private val presenter: LoginPresenter) : ResponseCallback<FaceSaveBean>() {

    override fun onSuccess(bean: FaceSaveBean?) {
        super.onSuccess(bean)
        // Logs the success message at error level before the listener is told.
        MDLog.e("alice", "上传人脸数据成功")
        presenter.mILoginListener?.onFaceUploadSuccess()
    }

    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
        // Error code and message are passed only to the base handler. The listener gets no
        // details.
        presenter.mILoginListener?.onFaceUploadFailure()
    }

}
