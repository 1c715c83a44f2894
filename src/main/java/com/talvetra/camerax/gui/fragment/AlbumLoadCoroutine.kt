package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.camerax.gui.db.PhonePhotoBean
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

internal fun CoroutineScope.loadAlbum(fragment: AlbumPhoneFragment) {
    // The album is read on the calling coroutine's thread. Only the adapter update is moved to the
    // UI dispatcher.
    val list = AlbumHelper.instance.phonePhotosAndVideos
    fragment.photoList = list as MutableList<PhonePhotoBean>
    // Hand the loaded list to the adapter on the main thread
    launch(UI) {
        fragment.albumAdapter?.setData(fragment.photoList)
    }
}
