/*
 * Inside a coroutine, handles a click by setting the global isDeleteFace flag in StateManager,
 * deleting the activity's current face from the album database by its user id, and then finishing
 * the activity.
 */
package com.talvetra.camerax.gui.activity

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.album.AlbumHelper
import kotlinx.coroutines.experimental.launch

class AlbumFaceClickListener(private val activity: AlbumFaceActivity) : View.OnClickListener {


    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        launch {
            StateManager.Global.instance.isDeleteFace = true
            AlbumHelper.instance.deleteFaceFromDb(activity.faceBean?.userId!!)
            activity.finish()
        }
    }

}
