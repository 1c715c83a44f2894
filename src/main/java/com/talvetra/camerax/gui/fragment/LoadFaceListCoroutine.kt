package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.camerax.gui.db.DokiFaceBean
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class LoadFaceListCoroutine(val fragment: AlbumSaveFaceFragment) {
    private var scope: CoroutineScope? = null

    // 读取人脸列表，再切到 UI 线程刷新列表
    fun runLoad(scope: CoroutineScope) {
        this.scope = scope
        // Loads on the caller's thread. The cast requires dokiFaces to be a MutableList.
        fragment.faceList = AlbumHelper.instance.dokiFaces as MutableList<DokiFaceBean>
        // Only the view update is switched to the UI thread.
        launch(UI) { UpdateAlbumEmptyViewCoroutine(this@LoadFaceListCoroutine).runUpdate(this) }
    }
}
