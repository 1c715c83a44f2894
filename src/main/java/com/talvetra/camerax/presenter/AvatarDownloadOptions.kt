package com.talvetra.camerax.presenter

import com.talvetra.foundation.api.okhttp.callback.RequestOptions
import okhttp3.Response
import java.io.File

/**
 * Saves the picked avatar to [path]; once it is on the device it is uploaded as the user's avatar.
 */
class AvatarDownloadOptions(private val presenter: LoginPresenter, private val path: String, file: File) :
    RequestOptions(file) {

    override fun onSuccess(response: Response?, file: File?) {
        presenter.uploadUserAvatar(path)
    }
}
