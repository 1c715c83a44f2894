/*
 * Reads the manifest file, parses it into the adapter's manifestBean, then signals the adapter's
 * handler with msgWhat. The message is sent only after the bean is assigned.
 */
package com.talvetra.camerax.gui.view.adapter

import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.foundation.util.FileUtils
import java.io.File

internal class ManifestParseRunnable constructor(private val adapter: PhotoBeautyDetailAdapter, private val manifest: File?) : Runnable {
    override fun run() {
        val detailManifestBean = FileUtils.readFile(manifest)
        adapter.manifestBean = JsonUtils.parseDetailManifestBean(detailManifestBean)
        adapter.mHandler.sendEmptyMessage(adapter.msgWhat)
    }

}
