/*
 * Reads a style manifest file as text and parses it into the adapter's manifest bean. It then
 * sends the adapter's handler an empty message whose what is the adapter's focus index.
 */
package com.talvetra.camerax.gui.view.adapter

import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.foundation.util.FileUtils
import java.io.File

class StyleFileLoadRunnable(private val adapter:BeautyDetailAdapter,private val file:File):Runnable {
    override fun run() {
        val style = FileUtils.readString(file)
        adapter.setManifestBean(JsonUtils.parseDetailManifestBean(style))
        adapter.getHandler().sendEmptyMessage(adapter.getFocusIndex())

    }
}
