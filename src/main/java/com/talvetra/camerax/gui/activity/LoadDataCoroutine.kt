/*
 * Loads the browser's photo list in the calling coroutine, then switches to the UI context to
 * build the view pager from that list.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.foundation.album.AlbumHelper
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class LoadDataCoroutine(val activity: ImageBrowseActivity) {
    suspend operator fun CoroutineScope.invoke() {
        activity.apply {
            // The album origin selects all phone photos; any other origin loads only the photos
            // for mFaceUserID.
            list = if (AlbumActivity.albumOrigin == originType) {
                AlbumHelper.instance.getPhonePhotos().toMutableList()
            } else {
                AlbumHelper.instance.getFacePhotos(mFaceUserID).toMutableList()
            }
        }

        launch(UI) {
            with(SetupViewPagerCoroutine(this@LoadDataCoroutine)) {
                this@launch.invoke()
            }
        }
    }
}
