/*
 * Loads saved face records and shows them in the album header. runInScope first scans phone photos
 * from the last saved click time up to now, then saves now as the new click time, all on the
 * calling thread. It then keeps only faces with isHide set and, on the UI dispatcher, replaces
 * mFaceList with them and shows either the face list or the empty placeholder.
 */
package com.talvetra.camerax.gui.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.camerax.gui.db.DokiFaceBean
import com.talvetra.foundation.preference.UserPreference
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class AlbumLoadCoroutine(private val activity: AlbumActivity) {

    fun runInScope(coroutineScope: CoroutineScope) {
        val beforeDokiTipsClickTime = UserPreference.getLong(AppConfig.SP_LAST_CLICK_DOKI_TIP, 0L)
        // A stored 0 means no time was saved yet, so the scan then covers only the FACE_FIX_TIME
        // milliseconds before now.
        val lastAlbumTime = (if (beforeDokiTipsClickTime == 0L) System.currentTimeMillis() - activity.FACE_FIX_TIME else beforeDokiTipsClickTime)
        AlbumHelper.instance.getPhonePhotosLimitTime(lastAlbumTime, System.currentTimeMillis())
        UserPreference.setLong(AppConfig.SP_LAST_CLICK_DOKI_TIP, System.currentTimeMillis())

        val allFaces = AlbumHelper.instance.getDokiFaces() as MutableList<DokiFaceBean>
        val hiddenFaces = allFaces.filter { it.isHide }
        // List, visibility and adapter updates run on the UI dispatcher.
        launch(UI) {
            activity.mFaceList.clear()
            hiddenFaces.forEach {
                activity.mFaceList.add(it)
            }
            if (activity.mFaceList.isEmpty()) {//没有Face，显示提示
                activity.mHeadView?.findViewById<RecyclerView>(R.id.recyclerView_save_face)?.visibility = View.GONE
                activity.mHeadView?.findViewById<FrameLayout>(R.id.fl_face_empty)?.visibility = View.VISIBLE
            } else {
                activity.mHeadView?.findViewById<RecyclerView>(R.id.recyclerView_save_face)?.visibility = View.VISIBLE
                activity.mHeadView?.findViewById<FrameLayout>(R.id.fl_face_empty)?.visibility = View.GONE
                // The adapter only gets new data when faces exist; an empty result leaves its old
                // data in place behind the placeholder.
                activity.mFaceAdapter?.setNewData(activity.mFaceList)
            }
        }

    }

}
