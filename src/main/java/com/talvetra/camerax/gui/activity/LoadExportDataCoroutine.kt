/*
 * Fills FaceExportActivity from its launch intent. If the userIDs extra is present, it loads that
 * user's face photos from AlbumHelper and passes them to the adapter. If the userName extra is
 * present, it copies that too.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.camerax.gui.db.PhonePhotoBean
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class LoadExportDataCoroutine(private val activity: FaceExportActivity) {

    suspend operator fun CoroutineScope.invoke() {
        if (activity.intent.hasExtra("userIDs")) {
            activity.userID = activity.intent.getStringExtra("userIDs")
            activity.faceDetailList = AlbumHelper.instance.getFacePhotos(activity.userID!!) as MutableList<PhonePhotoBean>
            // The adapter update runs on the UI dispatcher, while the photo query above runs in
            // the scope that invoked this.
            launch(UI) {
                activity.adapter?.setData(activity.faceDetailList)
            }
        }
        if (activity.intent.hasExtra("userName")) {
            activity.userName = activity.intent.getStringExtra("userName")
        }
    }

}
