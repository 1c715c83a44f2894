/*
 * Loads the phone's photos inside the caller's coroutine, logs how many milliseconds the fetch
 * took, stores the list on the album activity, and then launches the album refresh on the UI
 * dispatcher.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.mdlog.MDLog
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

internal class AlbumPhotosLoader(val albumActivity: AlbumActivity) {
    suspend fun CoroutineScope.runSuspend() {
        val start = System.currentTimeMillis()
        val photos = AlbumHelper.instance.getPhonePhotos()
        MDLog.i("albumLoader", "时间==${System.currentTimeMillis() - start}")
        albumActivity.mPhotoList = photos as MutableList<PhonePhotoBean>
        launch(UI) { refreshAlbum() }
    }
}
