/*
 * Reloads the photos and stored record for the activity's faceBean, replacing faceDetailList and
 * faceBean on the activity. It then syncs the stored count with the list and launches
 * RefreshFaceInfoCoroutine on the UI dispatcher, which reads those fields.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.db.DBHelperFactory
import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.camerax.gui.db.PhonePhotoBean
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

internal class SaveFaceCoroutine(val activity: AlbumFaceActivity) {

    fun execute(scope: CoroutineScope) {

        //更新面孔信息
        activity.faceDetailList = AlbumHelper.instance.getFacePhotos(activity.faceBean?.userId!!) as MutableList<PhonePhotoBean>
        // Both lines need faceBean set beforehand, since the !! throws on null; the reloaded bean
        // may be null, which the checks below allow.
        activity.faceBean = DBHelperFactory.getDokiFaceTable().getFace(activity.faceBean?.userId!!)

        //保存标签信息到数据库
        if (activity.faceDetailList.size != activity.faceBean?.count) {
            activity.faceBean?.count = activity.faceDetailList.size
            if (activity.faceBean != null) {
                activity.faceBean?.rawFaceData = activity.faceBean!!.rawFaceData?.replace("\"", "\\\"")
                DBHelperFactory.getDokiFaceTable().insertOrUpdate(activity.faceBean!!)
                // isDeleteFace is raised only when the count changed and the bean was written.
                StateManager.Global.getCamMode().isDeleteFace = true
            }
        }
        //切换到UI线程进行UI刷新
        launch(UI) { RefreshFaceInfoCoroutine(this@SaveFaceCoroutine).execute() }
    }
}
