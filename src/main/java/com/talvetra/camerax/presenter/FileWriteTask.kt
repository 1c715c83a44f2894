package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.device.StoragePaths
import com.talvetra.foundation.thread.ThreadPools
import java.io.File

// Writes the byte chunks into a file under the storage directory, then tells the login screen on the main thread.
internal class FileWriteTask(private val presenter: LoginPresenter, private val data: Array<ByteArray>) : Runnable {

    override fun run() {
        // The file name is read from the presenter when the task runs, not when it is built.
        val file = File(StoragePaths.getCacheDir(), presenter.mFileName)
        presenter.writeFile10K(file, data)
        ThreadPools.post(Runnable { presenter.mILoginListener?.onFaceDataWritten() })
    }
}
